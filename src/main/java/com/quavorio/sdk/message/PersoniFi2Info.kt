/*
 * Holds PersoniFi and hearing test state as integers that default to -1. Equality and hashing use
 * only the four constructor fields, while the text form also shows the side and HZ fields, so two
 * objects can print differently yet compare equal.
 */
package com.quavorio.sdk.message

data class PersoniFi2Info(
    var personiFiStatus: Int = -1,
    var hearingTestStatus: Int = -1,
    var personifiSetUpFlow: Int = -1,
    var hearingTestFile: Int = -1
) {
    /**
     * Declared outside the constructor, so neither this nor the next field takes part in equals,
     * hashCode or copy.
     */
    var hearingTestFileSide: Int = -1
    var hearingTestFileHZ: Int = -1

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PersoniFi2Info) {
            return false
        }
        val p = other as PersoniFi2Info?
        if (personiFiStatus != p!!.personiFiStatus) {
            return false
        }
        if (hearingTestStatus != p.hearingTestStatus) {
            return false
        }
        if (personifiSetUpFlow != p.personifiSetUpFlow) {
            return false
        }
        return hearingTestFile == p.hearingTestFile
    }

    override fun hashCode(): Int {
        var result = personiFiStatus.hashCode()
        result = 31 * result + hearingTestStatus.hashCode()
        result = 31 * result + personifiSetUpFlow.hashCode()
        result = 31 * result + hearingTestFile.hashCode()
        return result
    }

    override fun toString(): String {
        // Builds a single line by trimming each margin and removing the line breaks, giving text
        // such as PersoniFi2Info(personiFiStatus=1, ...).
        return """PersoniFi2Info(
            |personiFiStatus=$personiFiStatus, 
            |hearingTestStatus=$hearingTestStatus, 
            |personifiSetUpFlow=$personifiSetUpFlow, 
            |hearingTestFile=$hearingTestFile, 
            |hearingTestFileSide=$hearingTestFileSide, 
            |hearingTestFileHZ=$hearingTestFileHZ
            |)
        """.trimMargin().replace("\n", "")
    }
}
