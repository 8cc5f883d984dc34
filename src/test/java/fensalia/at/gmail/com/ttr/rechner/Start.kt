package fensalia.at.gmail.com.ttr.rechner

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app, types the ratings given as -Da (own) and -Db (opponent) and prints what the
 * screen then shows. Not part of the test run: see the README for the command.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val activity = launch()
        activity.input_a.type(System.getProperty("a", ""))
        activity.input_b.type(System.getProperty("b", ""))
        println("input_a = ${activity.input_a.text}" + (activity.input_a.error?.let { "  error: $it" } ?: ""))
        println("input_b = ${activity.input_b.text}" + (activity.input_b.error?.let { "  error: $it" } ?: ""))
        println(activity.output_one.text)
        println(activity.output_two.text)
    }
}
