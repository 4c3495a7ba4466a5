/*
 * Stand-in for the number pad library (cat.xojan.numpad), which no registry serves: told which
 * key of NumPadView was pressed.
 */
package cat.xojan.numpad;

public interface OnNumPadClickListener {

    void onPadClicked(NumPadButton button);
}
