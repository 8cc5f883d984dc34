/*
 * Computes the rating change that a win or a loss against a given opponent would bring, using an
 * expected-score formula with base 10, scale 150 and factor 16. Each edit in either field runs
 * that field's TextWatcher. The watcher caps the field's length by its first digit, moves focus to
 * the other field once a value is complete, and then calls findTTROnWin and findTTROnDefeat. Those
 * two read both fields again, so the result lines never depend on which field changed. The
 * activity also loads a banner ad and routes the contact click to Utils.sendEmail.
 */
package fensalia.at.gmail.com.ttr.rechner.Activities

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.rengwuxian.materialedittext.MaterialEditText

import kotlin.math.pow
import kotlin.math.round

import fensalia.at.gmail.com.ttr.rechner.R
import fensalia.at.gmail.com.ttr.rechner.StoreRoom.Utils

/**
 * Two-field TTR calculator. input_a is the own rating and input_b the opponent's. Both result
 * lines are recomputed on every edit of either field.
 */
class MainActivity : AppCompatActivity() {
    /**
     * These are set in onCreate before any listener is attached, and the watchers and helper
     * functions read them, so none of those may run earlier.
     */
    lateinit var input_a: MaterialEditText
    lateinit var input_b: MaterialEditText
    lateinit var output_one: TextView
    lateinit var output_two: TextView
    lateinit var mAdView : AdView;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        input_a = findViewById<MaterialEditText>(R.id.input_a)
        input_b = findViewById<MaterialEditText>(R.id.input_b)
        output_one = findViewById<TextView>(R.id.output_one)
        output_two = findViewById<TextView>(R.id.output_two)
        mAdView = findViewById<AdView>(R.id.adView)

        input_b.setTextColor(ContextCompat.getColor(applicationContext, R.color.white))
        input_a.setTextColor(ContextCompat.getColor(applicationContext, R.color.white))

        // Together with the visible soft-input mode below, this opens the keyboard on the
        // own-rating field at start.
        input_a.requestFocus()

        //To Show SoftKeyboard
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        // This is a default request with no extra parameters, and the SDK itself is started in
        // app.onCreate.
        val adRequest = AdRequest.Builder().build()

        mAdView.loadAd(adRequest)


        input_a.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val trimmed = s.toString().trim()

                // An empty field skips these checks but still falls through to the recalculation,
                // which then blanks both lines.
                if(!trimmed.isEmpty()) {
                    //disable starting with 0 (0276 num not a thing)
                    if(trimmed[0] == '0')
                    {
                        input_a.error = "0 as the first digit is forbidden"
                        // The one-character limit keeps the field at the lone 0, so the user must
                        // delete it before typing a valid number.
                        input_a.filters = arrayOf(InputFilter.LengthFilter(1))
                    }
                    else
                    {
                        input_a.error = null

                        // The first digit sets the maximum length: 1 or 2 allow four digits (up to
                        // 2999), and 3 to 9 allow three digits (300 to 999). A leading 1 with
                        // three digits, e.g. 150, passes here but lies below 300, so the results
                        // stay blank.
                        if(trimmed[0] == '1' || trimmed[0] == '2')
                        {
                            input_a.filters = arrayOf(InputFilter.LengthFilter(4))

                            // A full-length value counts as finished, so focus leaves this field.
                            // The keyboard then closes if input_b already holds 300..2999;
                            // otherwise focus jumps to input_b so it can be filled next.
                            if(trimmed.length == 4)
                            {
                                input_a.clearFocus()

                                if(input_b_has_valid_values())
                                    hideKeyBoard()
                                else
                                    input_b.requestFocus()
                            }
                        }
                        else if(trimmed[0] >= '3' && trimmed[0] <= '9')
                        {
                            input_a.filters = arrayOf(InputFilter.LengthFilter(3))

                            //its 3 now and not 4 vecause we cant set a length for a max value of 2999
                            if(trimmed.length == 3)
                            {
                                input_a.clearFocus()
                                if(input_b_has_valid_values())
                                    hideKeyBoard()
                                else
                                    input_b.requestFocus()
                            }
                        }
                    }
                }

                // Runs for every edit, also a partial, empty or 0-led one. Both functions blank
                // their line until both values lie in 300..2999.
                findTTROnWin()
                findTTROnDefeat()
            }
        })

        // This mirrors input_a's watcher with the roles swapped, so completing this field checks
        // input_a and hands focus back to it.
        input_b.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val trimmed = s.toString().trim()

                if(!trimmed.isEmpty()) {
                    //disable starting with 0 (0276 num not a thing)
                    if(trimmed[0] == '0')
                    {
                        input_b.error = "0 as the first digit is forbidden"
                        input_b.filters = arrayOf(InputFilter.LengthFilter(1))
                    }
                    else
                    {
                        input_b.error = null

                        if(trimmed[0] == '1' || trimmed[0] == '2')
                        {
                            input_b.filters = arrayOf(InputFilter.LengthFilter(4))

                            if(trimmed.length == 4)
                            {
                                input_b.clearFocus()

                                if(input_a_has_valid_values())
                                    hideKeyBoard()
                                else
                                    input_a.requestFocus()
                            }

                        }
                        else if(trimmed[0] >= '3' && trimmed[0] <= '9')
                        {
                            input_b.filters = arrayOf(InputFilter.LengthFilter(3))

                            //its 3 now and not 4 vecause we cant set a length for a max value of 2999
                            if(trimmed.length == 3)
                            {
                                input_b.clearFocus()

                                if(input_a_has_valid_values())
                                    hideKeyBoard()
                                else
                                    input_a.requestFocus()
                            }
                        }
                    }
                }

                findTTROnWin()
                findTTROnDefeat()
            }
        })
    }

    /**
     * The isEmpty check comes first, so toInt never parses an empty string, and 300..2999 is the
     * same range the result functions accept.
     */
    fun input_a_has_valid_values(): Boolean {
        val trimmed = input_a.text.toString().trim()
        if(!trimmed.isEmpty() && trimmed.toInt() in 300..2999)
            return true

        return false
    }

    fun input_b_has_valid_values(): Boolean {
        val trimmed = input_b.text.toString().trim()
        if(!trimmed.isEmpty() && trimmed.toInt() in 300..2999)
            return true

        return false
    }

    fun hideKeyBoard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(input_b.windowToken, 0)
    }

    /**
     * Shows A's new rating after a win. Example: A = 1500 and B = 1600 give diff 100 and
     * 10^(100/150) ≈ 4.64, so the expected score is ≈ 0.177 and the change is round(16 × 0.823) =
     * 13. The line then reads "TTR bei Sieg = 1513  (+13)".
     */
    fun findTTROnWin() {
        val trimmed_a = input_a.text.toString().trim()
        val trimmed_b = input_b.text.toString().trim()

        // Each guard blanks the line rather than leaving an older result on screen.
        if (trimmed_a.isEmpty() || trimmed_b.isEmpty())
            output_one.text = ""
        else {
            val TTR_A = trimmed_a.toInt()
            val TTR_B = trimmed_b.toInt()

            if (TTR_A !in 300..2999 || TTR_B !in 300..2999)
                output_one.text = ""
            else
            {
                val diff: Double = (TTR_B - TTR_A).toDouble()
                // expected score of player A against player B
                val expectedScore = 1 / (10.0.pow(diff / 150) + 1)
                // The gain always lies between 0 and 16 because the expected score is between 0
                // and 1; equal ratings give round(8) = 8.
                val change: Int = round(16 * (1 - expectedScore)).toInt()
                val new_ttr = change + TTR_A
                var output_s = "TTR bei Sieg = $new_ttr"
                val ttrdiff: Int = new_ttr - TTR_A
                // Here ttrdiff equals change, and the plus sign is added by hand because an Int
                // turned into a string shows no plus.
                val calcdiff = if (ttrdiff >= 0) "+$ttrdiff" else "$ttrdiff"
                output_s = "$output_s  ($calcdiff)"
                output_one.text = output_s

            }
        }
    }

    /**
     * Shows A's new rating after a loss. With the same inputs, change = round(16 × 0.177) = 3, so
     * the line reads "TTR bei Niederlage = 1497 (-3)".
     */
    fun findTTROnDefeat() {
        val trimmed_a = input_a.text.toString().trim()
        val trimmed_b = input_b.text.toString().trim()

        if (trimmed_a.isEmpty() || trimmed_b.isEmpty())
            output_two.text = ""
        else {
            val TTR_A = trimmed_a.toInt()
            val TTR_B = trimmed_b.toInt()

            if (TTR_A !in 300..2999 || TTR_B !in 300..2999)
                output_two.text = ""
            else
            {
                val diff: Double = (TTR_B - TTR_A).toDouble()
                // expected score of player A against player B
                val expectedScore = 1 / (10.0.pow(diff / 150) + 1)
                // The loss is the expected score times 16, so a far stronger player A loses close
                // to 16 and a far weaker one about 0. A change of 0 prints as "(+0)".
                val change: Int = round(16 * expectedScore).toInt()
                val new_ttr = TTR_A - change
                var output_s = "TTR bei Niederlage = $new_ttr"
                val ttrdiff: Int = new_ttr - TTR_A
                val calcdiff = if (ttrdiff >= 0) "+$ttrdiff" else "$ttrdiff"
                output_s = "$output_s ($calcdiff)"
                output_two.text = output_s
            }
        }
    }

    /**
     * This only shows a short toast, and the View parameter is unused.
     */
    fun notizClicked(view: View) {
        Toast.makeText(applicationContext,"Coming Soon", Toast.LENGTH_SHORT).show()
    }

    fun contactUsClicked(view: View) {
        Utils.sendEmail(this@MainActivity)
    }
}
