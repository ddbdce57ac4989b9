// Stand-in for NetworkAPI (com.justxraf.networkapi.NetworkAPI), the network's shared plug-in: only its persist.
package com.justxraf.networkapi

import com.justxraf.networkapi.util.Persist

class NetworkAPI private constructor() {
    val persist = Persist()

    companion object {
        private val instance = NetworkAPI()

        @JvmStatic
        fun getInstance(): NetworkAPI = instance
    }
}
