/*
 * Lists City items under alphabetical headers and serves them to a fast-scroll SectionIndexer.
 * buildSections groups consecutive items whose index strings share a first letter, ignoring case,
 * and wraps the section titles and per-section item counts in an ArraySectionIndexer.
 * notifyDataSetChanged rebuilds this before the list refreshes. getView shows a header over an
 * item only when its first letter differs from the previous item's, swapping two letters taken
 * from string resources for the current-city and hot-city labels. Grouping is by adjacency, so
 * same-letter items separated by others form separate sections.
 */
package com.branedor.zhiwanjia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.model.pojo.City;
import com.branedor.zhiwanjia.ui.view.ArraySectionIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表适配器
 */
public class CityAdapter extends BaseListAdapter<City> implements SectionIndexer {

	/**
	 * Context used for inflating rows and reading strings; the constructor fills this field rather
	 * than the inherited context.
	 */
	private Context context4;
	/**
	 * 是否隐藏上拼音
	 */
	private boolean hideAlphaLetters;

	/**
	 * Null until the first buildSections call; until then the indexer methods below return -1 and
	 * an empty section array.
	 */
	private SectionIndexer sectionIndexer;
	private String[] sectionTitles;
	/**
	 * Despite the name, holds how many items each section contains, in section order, not start
	 * positions.
	 */
	private Integer[] sectionPositions;
	
	public CityAdapter(Context context, boolean hideAlphaLetters) {
		this.context4 = context;
		this.hideAlphaLetters = hideAlphaLetters;
	}
	
	/**
	 * A null previous string counts as the same section only when the current one is also null.
	 * Otherwise the first characters are compared after upper-casing, so "amy" and "Apple" match.
	 */
	private boolean isSameSection(String lastIndexStr, String currentIndexStr) {
		return lastIndexStr == null ? currentIndexStr == null : lastIndexStr
				.substring(0, 1).toUpperCase().equals(currentIndexStr.substring(0, 1).toUpperCase());
	}
	
	public String[] getSectionNames() {
		if (sectionIndexer == null) {
			return new String[0];
		}
		return (String[]) sectionIndexer.getSections();
	}
	
	public synchronized void buildSections() {
		ArrayList<String> sections = new ArrayList<String>();
		ArrayList<Integer> counts = new ArrayList<Integer>();
		int count = 0;
		String lastIndexStr = null;
		List<City> items = getItems();
		int totalCount = items.size();

		// Example: index strings Apple, amy, Bob give titles [Apple, Bob] and counts [2, 1]. Each
		// title is the whole index string of the section's first item. A section's count is pushed
		// when the next section starts or at the last item, and an empty list yields two empty
		// arrays.
		for (int cursor = 0; cursor < totalCount; cursor++) {
			City city = items.get(cursor);
			if (!isSameSection(lastIndexStr, city.getIndexStr())) { // It's a first item of a section
				lastIndexStr = city.getIndexStr();
				if (sections.size() != 0) {
					counts.add(count); // the first section does not have a previous section
				}
				sections.add(lastIndexStr);
				count = 1;
				if (cursor == totalCount - 1) { // it's the last item, which means the last one
													// forms a section
					counts.add(1);
				}
			} else { // current item is in same section with prior item
				count += 1;
				if (cursor == totalCount - 1) { // the end of ListView, the last section
					counts.add(count);
				}
			}
		}
		
		sectionTitles = new String[sections.size()];
		sectionPositions = new Integer[counts.size()];
		
		sections.toArray(sectionTitles);
		counts.toArray(sectionPositions);
		
		sectionIndexer = new ArraySectionIndexer(sectionTitles, sectionPositions);
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return sectionIndexer == null ? -1 : sectionIndexer.getPositionForSection(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionIndexer == null ? -1 : sectionIndexer.getSectionForPosition(position);
	}

	@Override
	public Object[] getSections() {
		return getSectionNames();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder = null;
		if (convertView == null) {
			holder = new CityViewHolder();
			convertView = LayoutInflater.from(context4).inflate(R.layout.item_city_list, null);
			holder.alphaText = (TextView) convertView.findViewById(R.id.txt_city_alpha);
			holder.cityName = (TextView) convertView.findViewById(R.id.txt_city_name);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}
		City city = items.get(position);
		if (city != null) {
			holder.cityName.setText(city.getCityName());
			if (hideAlphaLetters) {
				holder.alphaText.setVisibility(View.GONE);
				return convertView;
			}
			// Headers compare only upper-cased first letters; position 0 compares against an empty
			// string, so the first row always gets a header.
			String alpha = city.getIndexStr().substring(0, 1).toUpperCase();
			String lastAlpha = "";
			if (position - 1 >= 0) {
				lastAlpha = items.get(position - 1).getIndexStr().substring(0, 1).toUpperCase();
			}
			if (!lastAlpha
					.equals(alpha)) {
				holder.alphaText.setVisibility(View.VISIBLE);
				if (alpha.equals(context4.getString(R.string.current_city_first))) {
					holder.alphaText.setText(R.string.current_choose_city);
				} else if (alpha.equals(context4.getString(R.string.hot_city_first))) {
					holder.alphaText.setText(context4.getString(R.string.hot_city));
				} else {
					holder.alphaText.setText(alpha);
				}
			} else {
				holder.alphaText.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Sections are rebuilt first so the indexer already matches the new items when the list
	 * redraws.
	 */
	@Override
	public void notifyDataSetChanged() {
		buildSections();
		super.notifyDataSetChanged();
	}

}
