package com.vivo.mobilead.unified.base.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageTableTest {

    @Test
    public void serverCodeKeepsItsNumberAndTheServerMessageStandsForAnEmptyTableText() {
        // the code prefixes and the table's texts are hidden strings, which read "" at run time
        assertEquals(402, MessageTable.parseCodeId(402));
        assertEquals(20001, MessageTable.parseTypeId(20001));
        assertEquals("no ads", MessageTable.getMessageOrDefault(20001, "no ads"));
    }
}
