/*
 * Opens a chooser of apps for writing an email to the contact address from Constants, with the
 * subject already filled in.
 */
package fensalia.at.gmail.com.ttr.rechner.StoreRoom

import android.content.Context
import android.content.Intent
import android.net.Uri

object Utils {

    fun sendEmail(context: Context){
        // ACTION_SENDTO with a mailto URI limits the offered apps to those that handle email.
        val intent = Intent(
                Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", Constants.EMAIL_FOR_CONTACT_US, null))
        intent.putExtra(Intent.EXTRA_SUBJECT, Constants.SUBJECT_FOR_EMAIL)
        context.startActivity(
                Intent.createChooser(
                        intent, "Send us email using"
                )
        )
    }
}
