package app.text.decode

import app.text.decode.base64.Base64Decoder

object StringDecoder2 {
    // Base64-decodes the data, then decrypts it with the given key
    @JvmStatic
    fun decode(data: ByteArray, defInt: Int): String {
        val bytes = Base64Decoder.decode(data, 0)
        return StringDecoder.decrypt(bytes, defInt)
    }
}
