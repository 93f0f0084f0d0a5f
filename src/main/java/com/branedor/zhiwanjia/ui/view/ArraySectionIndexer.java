/*
 * Maps list positions to alphabetic section headers and back, for a fast-scroll index. The
 * constructor turns the item count of each section into a running start position, and the two
 * lookup methods read that table: getPositionForSection by direct index, getSectionForPosition by
 * binary search. The label array passed in is kept and returned as is, and any null labels in it
 * are replaced by empty strings.
 */
package com.branedor.zhiwanjia.ui.view;

import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * headers的索引实现类
 *
 */
public class ArraySectionIndexer implements SectionIndexer {

    private final String[] sections;
    /**
     * Start position of each section, the running sum of the earlier counts: counts {3, 2, 4} give
     * {0, 3, 5} and totalCount 9. The values always ascend, and a zero count makes two entries
     * equal.
     */
    private final int[] positions;
    private final int totalCount;

    /**
     * @param sections 此数组存放A,B,C,D等头
     * @param counts 此数组存放每个section中的元素个数(不包括title)
     */
    public ArraySectionIndexer(String[] sections, Integer[] counts) {
        if (sections == null || counts == null) {
            throw new NullPointerException();
        }

        if (sections.length != counts.length) {
            throw new IllegalArgumentException("The sections and counts arrays must have the same length");
        }

        this.sections = sections;

        int position = 0;
        positions = new int[counts.length];
        for (int i = 0; i < counts.length; i++) {
            if (sections[i] == null) {
                sections[i] = "";
            }

            positions[i] = position;
            // A null element in counts throws NullPointerException when it is unboxed here.
            position += counts[i];
        }

        totalCount = position;
    }

    /**
     * Returns the section array constructed from the labels for each section.
     */
    public String[] getSectionLabels() {
        return sections;
    }

    /**
     * The sections array is the set of labels for each section, and they are
     * displayed by the ListView in the list view header as the user scrolls.
     *
     * @return An array of objects, each of whose toString() methods produces a
     * label for a section.
     */
    @Override
    public Object[] getSections() {
        return getSectionLabels();
    }

    /**
     * 此处参数section是基于0位开始递增 ,如ABC--->012
     *
     * @param sectionIndex the index of the section within the array of section labels
     * @return the position within the list section headers corresponding to
     * the given section index, or -1 to set no position for the section.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex < 0 || sectionIndex >= sections.length) {
            return -1;
        }
        return positions[sectionIndex];
    }

    /**
     * Given a section position (index within a list view's visible list, the
     * section adapter calculates the corresponding index within the section's
     * array of labels.
     *
     * @param position the index within the list view's visible items
     * @return the index within the array of section labels that corresponds to
     * the given list item position, or -1 to set no section.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= totalCount)
            return -1;
        int index = Arrays.binarySearch(positions, position);

        // An exact hit is the section itself. Otherwise binarySearch returns -(insertion point) -
        // 1, so -index - 2 is the section before it. Position 4 with {0, 3, 5} gives insertion
        // point 2, index -3, result 1.
        return index >= 0 ? index : -index - 2;
    }
}
