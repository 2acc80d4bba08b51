package com.brarovan.dxsp.utils;

import android.widget.PopupWindow;

/**
 * The picture menu window of VideoInformationActivity (declared there, never shown).
 */
public class AvatarMenuWindow extends PopupWindow {
}
