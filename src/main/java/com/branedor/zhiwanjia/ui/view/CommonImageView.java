/*
 * An ImageView that takes bitmaps from an ImageCallback loader only while its tag still equals the
 * request's target, so a view whose tag changed after a request ignores the late result. A flag
 * set through setCompress can crop accepted bitmaps to a circle first.
 */
package com.branedor.zhiwanjia.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.branedor.zhiwanjia.command.ImageCallback;
import com.branedor.zhiwanjia.model.ImageType;
import com.branedor.zhiwanjia.utils.BitmapUtils;

public class CommonImageView extends ImageView
  implements ImageCallback
{
  private boolean compress;

  public CommonImageView(Context context)
  {
    super(context);
  }

  public CommonImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public CommonImageView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  /**
   * Failures are ignored, so the view keeps whatever image it already showed.
   */
  @Override
  public void onImageFailed(ImageType imageType, Object target, int err)
  {
  }

  // Only sets the bitmap if the view is still tagged with the requested key
  @Override
  public void onImageLoaded(ImageType imageType, Object target, Bitmap bitmap, String filePath)
  {
    // The caller must set this tag before requesting; with a null tag no result is ever shown.
    Object tag = getTag();
    // PNG_IMAGE and SMALL_IMAGE are handled alike; any other ImageType is dropped even when the
    // tag matches.
    switch (imageType)
    {
    case PNG_IMAGE:
      if ((tag != null) && (tag.equals(target)))
      {
        // The bitmap is cut to a circle only when setCompress enabled it, before display.
        if (this.compress)
          bitmap = BitmapUtils.toCircleBitmap(bitmap);
        setImageBitmap(bitmap);
      }
      break;
    case SMALL_IMAGE:
      if ((tag != null) && (tag.equals(target)))
      {
        if (this.compress)
          bitmap = BitmapUtils.toCircleBitmap(bitmap);
        setImageBitmap(bitmap);
      }
      break;
    default:
      break;
    }
  }

  public void setCompress(boolean compress)
  {
    this.compress = compress;
  }
}
