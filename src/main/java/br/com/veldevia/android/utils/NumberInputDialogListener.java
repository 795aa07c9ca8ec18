package br.com.veldevia.android.utils;

/**
 * Callback interface whose one method passes no value and returns nothing.
 */
public interface NumberInputDialogListener {
   /**
    * Called when the editing of the text field has ended.
    */
   public void editingEnded();
}
