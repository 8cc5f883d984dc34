/*
 * Holds the recipient address and subject line that Utils reads when building the contact email.
 */
package fensalia.at.gmail.com.ttr.rechner.StoreRoom

object Constants {
    var EMAIL_FOR_CONTACT_US: String = "contact@mail.example"
    var SUBJECT_FOR_EMAIL:String = "TTR Rechner - Frage, Anregung oder Verbesserungsvorschlag"
}
