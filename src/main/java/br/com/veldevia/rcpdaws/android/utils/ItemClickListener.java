/*
 * Callback that receives the position of a clicked item.
 */
package br.com.veldevia.rcpdaws.android.utils;

public interface ItemClickListener {
    void itemClicked(int pos);
}
