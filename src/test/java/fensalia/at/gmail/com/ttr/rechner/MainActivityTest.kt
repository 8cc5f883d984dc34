/*
 * Checks the main calculator screen on the JVM under Robolectric, with each test starting the
 * activity through launch() as the launcher would and then driving its views directly. Text goes
 * in through the type extension one character per append, so every input filter and change
 * listener fires as it would for real keystrokes. setText is used only to clear or replace a field
 * in one step. Assertions read what the activity produces: result lines, field errors, focus, soft
 * keyboard state, toasts and started intents. Buttons are found by their visible string resource
 * through the private button helper.
 */
package fensalia.at.gmail.com.ttr.rechner

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText

import com.google.android.gms.ads.MobileAds
import com.rengwuxian.materialedittext.MaterialEditText

import fensalia.at.gmail.com.ttr.rechner.Activities.MainActivity
import fensalia.at.gmail.com.ttr.rechner.StoreRoom.Constants

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Starts the launcher activity that the manifest names, as Android does for a tap on the app. */
fun launch(): MainActivity {
    val context = RuntimeEnvironment.getApplication()
    // The !! fails the test at once if the manifest declares no launcher activity for the package.
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    // asSubclass throws ClassCastException when the launcher class is not a MainActivity, so later
    // casts and property reads cannot silently hit another activity.
    val activity = Class.forName(intent.component!!.className).asSubclass(MainActivity::class.java)
    // setup() takes the activity through create, start, resume and visible, so focus and ad
    // loading have already happened on return.
    return Robolectric.buildActivity(activity, intent).setup().get()
}

/** Types the text one key at a time, so each key passes the field's filters and listener. */
fun EditText.type(keys: String) = keys.forEach { append(it.toString()) }

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun MainActivity.button(text: Int): Button {
        val found = ArrayList<View>()
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the label, ignoring case, so
        // single() fails if no view or more than one view carries it.
        window.decorView.findViewsWithText(found, getString(text), View.FIND_VIEWS_WITH_TEXT)
        return found.single() as Button
    }

    @Test
    fun startsFromManifest() {
        val application = RuntimeEnvironment.getApplication()
        assertTrue(application is app)
        // The MobileAds stub keeps the context passed to initialize, so this shows that the
        // application object made that call.
        assertSame(application, MobileAds.context)

        val activity = launch()
        assertTrue(activity.input_a.isFocused)
        // A non-null request shows that loadAd ran on the ad view during startup.
        assertNotNull(activity.mAdView.request)
    }

    @Test
    fun resultLinesFollowEitherField() {
        val activity = launch()
        activity.input_a.type("1500")
        activity.input_b.type("1650")
        // With 1500 against a 1650 opponent, a win gains 15 and a loss costs 1, while against an
        // equal 1500 both results move by 8.
        assertEquals("TTR bei Sieg = 1515  (+15)", activity.output_one.text.toString())
        assertEquals("TTR bei Niederlage = 1499 (-1)", activity.output_two.text.toString())

        activity.input_b.setText("")
        activity.input_b.type("1500")
        assertEquals("TTR bei Sieg = 1508  (+8)", activity.output_one.text.toString())
        assertEquals("TTR bei Niederlage = 1492 (-8)", activity.output_two.text.toString())

        for (field in listOf(activity.input_a, activity.input_b)) {
            for (retyped in listOf("", "0")) {
                field.setText("")
                field.type("1500")
                // Replacing a complete rating in either field with "" or "0" must empty both
                // result lines.
                field.setText(retyped)
                assertEquals("", activity.output_one.text.toString())
                assertEquals("", activity.output_two.text.toString())
            }
        }
    }

    @Test
    fun inputRulesHoldForBothFields() {
        for (first in listOf(true, false)) {
            val activity = launch()
            val field: MaterialEditText = if (first) activity.input_a else activity.input_b
            val other: MaterialEditText = if (first) activity.input_b else activity.input_a
            val keyboard = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Showing the keyboard first gives the later visibility checks a known starting state.
            keyboard.showSoftInput(field, 0)

            // The leading 0 is kept, the following 5 is refused, and the field shows the error
            // text.
            field.type("05")
            assertEquals("0", field.text.toString())
            assertEquals("0 as the first digit is forbidden", field.error)
            field.setText("")
            field.type("4")
            assertNull(field.error)

            field.setText("")
            // The fifth digit is dropped, and focus jumps to the other field while the keyboard
            // stays up.
            field.type("15009")
            assertEquals("1500", field.text.toString())
            assertTrue(other.isFocused)
            assertTrue(shadowOf(keyboard).isSoftInputVisible)

            other.type("45")
            assertEquals("", activity.output_one.text.toString())
            assertEquals("", activity.output_two.text.toString())
            // After 4, 5, 6 and 7 are typed, the field holds only 456, the keyboard is hidden and
            // both result lines are filled.
            other.type("67")
            assertEquals("456", other.text.toString())
            assertFalse(shadowOf(keyboard).isSoftInputVisible)
            assertTrue(activity.output_one.text.isNotEmpty() && activity.output_two.text.isNotEmpty())
        }
    }

    @Test
    fun notesButtonShowsComingSoon() {
        launch().button(R.string.notes).performClick()
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun contactButtonOffersEmailToUs() {
        val activity = launch()
        activity.button(R.string.contact_us).performClick()

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Send us email using", chooser.getStringExtra(Intent.EXTRA_TITLE))
        // The typed getParcelableExtra overload exists only from API level 33, so the Robolectric
        // SDK for this test must be at least that.
        val email = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto", email.data!!.scheme)
        assertEquals(Constants.EMAIL_FOR_CONTACT_US, email.data!!.schemeSpecificPart)
        assertEquals(Constants.SUBJECT_FOR_EMAIL, email.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
