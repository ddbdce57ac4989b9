/*
 * Loads two property bundles into in-memory maps once, through initialize(), and looks up
 * translated strings from them by key and language code.
 */
package com.evtatia.skyblockapi.translations

import java.util.ResourceBundle

class SkyBlockResourcesManager {

    private var pl_pl = emptyMap<String, String>()
    private var en_us = emptyMap<String, String>()

    val languages = listOf("en_us", "pl_pl")

    companion object {
        // Reading this before initialize() has run throws UninitializedPropertyAccessException.
        lateinit var instance: SkyBlockResourcesManager

        fun initialize(): SkyBlockResourcesManager {
            instance = SkyBlockResourcesManager()
            instance.setup()
            return instance
        }
    }

    private fun setup() {
        pl_pl = loadProperties("messages_pl_pl")
        en_us = loadProperties("messages_en_us")
    }

    private fun loadProperties(baseName: String): Map<String, String> {
        val bundle = ResourceBundle.getBundle(baseName)
        return bundle.keySet().associate { key -> key to bundle.getString(key) }
    }

    fun getString(key: String, language: String): String {
        // Any language other than "pl_pl" uses the English map, and its fallback turns
        // "click_to_cancel" into "click to cancel".
        return if (language == "pl_pl") pl_pl[key] ?: key  // Default to key
        else en_us[key] ?: key.replace("_", " ")
    }
}
