// Stand-in for the Kotlin Android Extensions (kotlinx.android.synthetic) view properties of
// layout activity_login, written for this project: the properties LoginActivity uses, each a
// findViewById on the activity.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.telmelor.spacethreefaculty.R

val Activity.edittext_username: EditText get() = findViewById<EditText>(R.id.edittext_username)
val Activity.edittext_passwrod: EditText get() = findViewById<EditText>(R.id.edittext_passwrod)
val Activity.button_login: Button get() = findViewById<Button>(R.id.button_login)
val Activity.cb_allow_protocol: CheckBox get() = findViewById<CheckBox>(R.id.cb_allow_protocol)
val Activity.privacy_protocol: TextView get() = findViewById<TextView>(R.id.privacy_protocol)
