/*
 * Builds FCM push payloads: each subclass sets the eventType entry in the message data, and the
 * two usage pushes also set a collapse key and ttl; toDevices then fills in the target uuids.
 */
package guru.screentime.android.repositories.api.entities

class FcmPushes {

    open class Push {
        var collapseKey: String? = null
        var ttl: Int? = null
        val message = Message()
        var devices: List<String> = listOf()

        /**
         * Replaces any earlier targets with the given devices' uuids and returns this for
         * chaining.
         */
        fun toDevices(vararg devices: Device): Push {
            this.devices = devices.map {it.uuid }
            return this
        }
    }

    class Event(eventType: String) : Push() {
        init {
            message.data["eventType"] = eventType
        }
    }

    class UsagesRequested : Push() {
        init {
            message.data["eventType"] = "usagestatsRequested"
            collapseKey = "usagestatsRequested"
            ttl = 3600
        }
    }

    class UsagesUpdated : Push() {
        init {
            message.data["eventType"] = "usagestatsUpdated"
            collapseKey = "usagestatsUpdated"
            ttl = 15 * 60 // 15 min
        }
    }

    class Message {
        val data = hashMapOf<String, String>()
    }
}
