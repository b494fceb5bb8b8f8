// Stand-in for the Kotlin Android Extensions (kotlinx.android.synthetic) view properties of
// layout activity_change_nick, written for this project: the properties ChangeNickArctivity uses,
// each a findViewById on the activity.
package kotlinx.android.synthetic.main.activity_change_nick

import android.app.Activity
import android.widget.EditText
import com.telmelor.spacethreefaculty.R
import com.telmelor.spacethreefaculty.lib.base.widget.TitleLayout

val Activity.changenickname_title: TitleLayout get() = findViewById<TitleLayout>(R.id.changenickname_title)
val Activity.changenickname_ed: EditText get() = findViewById<EditText>(R.id.changenickname_ed)
