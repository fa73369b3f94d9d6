package com.vivo.mobilead.util;

import java.util.UUID;

/**
 * The ids an ad load reports under: its position, this request, and the network's token.
 */
public class ReportParams {
    public String positionId;
    public String requestId = UUID.randomUUID().toString();
    public String token = "";
}
