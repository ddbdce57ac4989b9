/*
 * Checks the language of messages: a pl_pl player reads Polish and any other locale reads English.
 * The two bundled message files must agree key by key, and the Polish category names must map back
 * to their categories.
 */
package com.evtatia.skyblockapi

import com.evtatia.skyblockapi.rewards.RewardsHandler
import com.evtatia.skyblockapi.rewards.data.MoneyRewardData
import java.util.Properties
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class MessagesTest : ServerTest() {
    @Test
    fun `a Polish player gets messages in Polish, and any other locale gets English`() {
        // Hans's locale is de_de, and his welcome message comes in English.
        val hans = run("join Ola pl_pl", "join Hans de_de").of("Hans")
        val out = run(*listOf("balance.balance", "balance.pay", "teleport.request").map { "perm Ola hyperiol.$it" }.toTypedArray(),
            "Ola /portfel", "Ola /pay Nobody 1", "Ola /pay ola 1", "Ola /pay Hans x", "Ola /tpa", "Ola /spawn", "Hans /spawn")
        assertEquals(listOf("Stan Twojego konta: \$0.00", "Gracz Nobody nie istnieje! Użycie: /pay <gracz> <kwota>", "Nie możesz przelać pieniędzy samemu sobie!",
            "Nieprawidłowa kwota lub liczba! (x)", "Nieprawidłowa liczba argumentów!", "Spawn nie jest jeszcze dostępny."), out.of("Ola"))
        assertEquals(listOf("Welcome to SkyBlock, Hans!", "The spawn is not available yet."), listOf(hans.first(), out.of("Hans").single()))
    }

    @Test
    fun `both languages hold every key with the same placeholders, and each Polish category name leads back to its category`() {
        // Loads a bundled properties file from the classpath; !! fails the test at once if the
        // file is missing.
        fun load(locale: String) = Properties().apply { MessagesTest::class.java.getResourceAsStream("/messages_$locale.properties")!!.use { load(it) } }
        val en = load("en_us")
        val pl = load("pl_pl")
        for (key in en.stringPropertyNames())
            // Compares the number of pieces after splitting on %s, so each Polish text needs as
            // many placeholders as the English one. A missing Polish key gives null and fails.
            assertEquals(en.getProperty(key).split("%s").size, pl.getProperty(key)?.split("%s")?.size, key)
        // The nine keys that exist only in Polish are category names. For each one, pl[name] is a
        // key K with pl[K] equal to the name again.
        val back = pl.stringPropertyNames() - en.stringPropertyNames()
        assertEquals(9, back.size)
        for (name in back) assertEquals(name, pl.getProperty(pl.getProperty(name)))
    }
}
