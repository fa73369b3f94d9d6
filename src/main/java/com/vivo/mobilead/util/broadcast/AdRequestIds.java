/*
 * Builds random request ids from a UUID and decides when an AdItem needs a fresh one. The id is
 * replaced when the item's ad info has a non-zero landing type or deep-link type, or when the item
 * has no url and its first text item is longer than 10. Items with no AdInfo are left alone.
 */
package com.vivo.mobilead.util.broadcast;

import app.text.decode.StringDecoder;

import android.text.TextUtils;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdTextItem;

import java.util.List;
import java.util.UUID;

public class AdRequestIds {
    public static String generateId() {
        UUID uuid = UUID.randomUUID();
        String uuidString = uuid.toString();
        // The id is the UUID's string form with every occurrence of the decoded string removed.
        String idStr = uuidString.replace(StringDecoder.decode(new byte[]{-49}, 226), "");
        return idStr;
    }

    public static void ensureId(AdItem item) {

        if (item == null || item.getAdInfo() == null) {
            return;
        }
        AdInfo info = item.getAdInfo();
        final int reqtyp = info.getLandingType();
        final int dltype = info.getDeepLinkType();
        // 任一类型不为0时，重新生成requestId
        if (reqtyp != 0 || dltype != 0) {
            // Both checks can fire on one item; the second call simply overwrites the first id, so
            // the item still ends with one fresh id.
            item.setRequestId(generateId());
        }
        // url为空且首个文本长度大于10时，重新生成requestId
        if (TextUtils.isEmpty(item.getUrl())) {
            List<AdTextItem> textItems = item.getAdInfo().getTextItems();
            if (textItems != null && textItems.size() > 0) {
                AdTextItem adTextItem = textItems.get(0);
                // The length must exceed 10, so a first text item of length exactly 10 keeps the
                // existing id.
                if (adTextItem != null && adTextItem.getTextLength() > 10) {
                    item.setRequestId(generateId());
                }
            }
        }
    }
}
