package app.device2

object ShellRunner {

    // Runs the command and returns its trimmed standard output
    fun execAndRead(cmd: Array<String>): String? {
        val process = ProcessBuilder(*cmd).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().use { it.readText() }
        process.waitFor()
        return output.trim()
    }

}
