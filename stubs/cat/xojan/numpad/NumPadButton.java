/*
 * Stand-in for the number pad library (cat.xojan.numpad), which no registry serves: the keys of
 * NumPadView. A digit key's name carries its digit at index 4.
 */
package cat.xojan.numpad;

public enum NumPadButton {
    NUM_0, NUM_1, NUM_2, NUM_3, NUM_4, NUM_5, NUM_6, NUM_7, NUM_8, NUM_9, CUSTOM_BUTTON_1
}
