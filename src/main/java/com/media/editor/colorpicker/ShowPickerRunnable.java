/*
 * Shows the loader's colour picker in the child fragment manager of the loader's fragment, under
 * the tag ColorPickerDialogFragment. It then dismisses the progress dialog if one exists.
 */
package com.media.editor.colorpicker;

class ShowPickerRunnable implements Runnable {
    final ColorPickerLoader owner ;
    ShowPickerRunnable(ColorPickerLoader loader) {
        owner = loader;
    }

    @Override
    public void run() {
        owner.colorModel.show(owner.fragment.getChildFragmentManager(),
                "ColorPickerDialogFragment");
        if(owner.progressDialog!= null){
            owner.progressDialog.dismiss();
        }
    }
}
