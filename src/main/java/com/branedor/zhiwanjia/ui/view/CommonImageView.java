package com.branedor.zhiwanjia.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.branedor.zhiwanjia.command.ImageCallback;
import com.branedor.zhiwanjia.model.ImageType;
import com.branedor.zhiwanjia.utils.BitmapUtils;

/**
 * Image view that receives loaded images and shows them only if they match its current request.
 */
public class CommonImageView extends ImageView
  implements ImageCallback
{
  private boolean compress;

  public CommonImageView(Context paramContext)
  {
    super(paramContext);
  }

  public CommonImageView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public CommonImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  /**
   * Failures leave the current image as it is.
   */
  @Override
  public void onImageFailed(ImageType paramImageType, Object paramObject, int paramInt)
  {
  }

  // Only sets the bitmap if the view is still tagged with the requested key
  @Override
  public void onImageLoaded(ImageType paramImageType, Object paramObject, Bitmap paramBitmap, String paramString)
  {
    // The tag holds the key of the latest request. A result whose key differs from the tag, or
    // that arrives while the tag is null, is dropped.
    Object localObject = getTag();
    switch (paramImageType)
    {
    case PNG_IMAGE:
      if ((localObject != null) && (localObject.equals(paramObject)))
      {
        // The bitmap is cut to a circle only when setCompress enabled it, before display.
        if (this.compress)
          paramBitmap = BitmapUtils.toCircleBitmap(paramBitmap);
        setImageBitmap(paramBitmap);
      }
      break;
    case SMALL_IMAGE:
      if ((localObject != null) && (localObject.equals(paramObject)))
      {
        if (this.compress)
          paramBitmap = BitmapUtils.toCircleBitmap(paramBitmap);
        setImageBitmap(paramBitmap);
      }
      break;
    // Other image types are ignored.
    default:
      break;
    }
  }

  public void setCompress(boolean paramBoolean)
  {
    this.compress = paramBoolean;
  }
}
