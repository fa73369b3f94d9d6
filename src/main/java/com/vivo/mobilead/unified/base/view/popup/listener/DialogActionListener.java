package com.vivo.mobilead.unified.base.view.popup.listener;

import com.vivo.mobilead.model.AdEventTypes;
import com.vivo.mobilead.unified.base.view.popup.item.DialogItem;

/**
 * Hears a popup's actions: 501 close the page, 502 keep watching, 503 the card's button,
 * 504 close asked, 505 the card itself.
 */
public interface DialogActionListener {
    void _onAction(int action, DialogItem dialogItem, AdEventTypes.AdClickMode clickMode);
}
