// Stand-in for the Kotlin Android Extensions (kotlinx.android.synthetic) view properties of
// layout fragment_mine, written for this project: the properties MineFragment uses, each a
// findViewById on the fragment's view.
package kotlinx.android.synthetic.main.fragment_mine

import android.support.v4.app.Fragment
import android.widget.TextView
import com.telmelor.spacethreefaculty.R
import com.telmelor.spacethreefaculty.lib.base.widget.CircleImageView

val Fragment.user_avatar: CircleImageView get() = view!!.findViewById<CircleImageView>(R.id.user_avatar)
val Fragment.user_nickname: TextView get() = view!!.findViewById<TextView>(R.id.user_nickname)
val Fragment.personal_collection: TextView get() = view!!.findViewById<TextView>(R.id.personal_collection)
val Fragment.personal_feedback: TextView get() = view!!.findViewById<TextView>(R.id.personal_feedback)
val Fragment.personal_aboutus: TextView get() = view!!.findViewById<TextView>(R.id.personal_aboutus)
val Fragment.personal_setting: TextView get() = view!!.findViewById<TextView>(R.id.personal_setting)
