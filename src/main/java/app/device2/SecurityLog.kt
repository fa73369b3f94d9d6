/*
 * Sends every security message to LogUtils as a warning, under one shared decoded tag.
 */
package app.device2

import app.text.decode.StringDecoder2
import app.util.LogUtils

object SecurityLog {

    fun log(message: String) {
        LogUtils.logWarn(StringDecoder2.decode(byteArrayOf(), 108), message)
    }

}
