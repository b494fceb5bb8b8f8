/*
 * Runs the profile screen, showing the signed-in user's name and avatar and letting them replace
 * the avatar with a photo they take or pick. onCreateView loads the preferences, configures the
 * shared ImagePicker and builds the photo popup. onViewCreated then wires the clicks, and onResume
 * refreshes the name and fetches the avatar URL each time the screen returns. A picked image comes
 * back through onActivityResult and goes to upLoad, whose response parseAvatar turns into a map.
 * The new URL is then shown and stored under "headUri" through the editor created in onCreateView.
 */
package com.telmelor.spacethreefaculty.app.mine

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telmelor.spacethreefaculty.R
import com.telmelor.spacethreefaculty.app.index.IndexRepository
import com.telmelor.spacethreefaculty.app.index.bean.UpdateBean
import com.telmelor.spacethreefaculty.app.login.LoginActivity
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseFragment
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils
import com.telmelor.spacethreefaculty.lib.base.util.ImageLoader
import com.telmelor.spacethreefaculty.lib.base.util.LogUtils
import com.telmelor.spacethreefaculty.lib.base.widget.CircleImageView
import com.telmelor.spacethreefaculty.lib.base.widget.ImagePickerLoader
import com.telmelor.spacethreefaculty.lib.base.widget.NumberProgressBar
import com.telmelor.spacethreefaculty.lib.base.widget.SelectPhoto
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import rx.Subscriber
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.fragment_mine.*
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Login state is judged only by whether AccountUtils returns an empty token, and that check is
 * repeated at each click and on each resume rather than cached.
 */
class MineFragment : BaseFragment(), View.OnClickListener {

    /**
     * Both stay null until onCreateView runs; the upload callback writes through editor with ?.,
     * so a missing editor skips the save silently.
     */
    var shared: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    /**
     * Created in onCreateView; the listener below dismisses it with !!, which depends on
     * onCreateView having run first.
     */
    private var takePhotoPopWin: SelectPhoto? = null
    /**
     * Assigned in onCreateView to a file named from the current time, either in external storage
     * or in the app cache.
     */
    private var tempFile: File? = null
    private var mProgress: NumberProgressBar? = null

    private var bean: UpdateBean? = null

    /**
     * Both choices open the same ImageGridActivity, and only the "TAKE" extra tells the camera
     * path apart. The two request codes differ, but onActivityResult never checks them, so both
     * results go to the same upload.
     */
    private val onClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.headimg_take_photo -> {
                val intent = Intent(activity, ImageGridActivity::class.java)
                intent.putExtra("TAKE", true) // 是否是直接打开相机
                startActivityForResult(intent, takePhotoRequestCode)
                takePhotoPopWin!!.dismiss()
            }
            R.id.headimg_select_album -> {
                val intent = Intent(activity, ImageGridActivity::class.java)
                startActivityForResult(intent, albumRequestCode)
                takePhotoPopWin!!.dismiss()
            }
        }
    }


    /**
     * ImagePicker is a singleton, so these settings apply to every ImageGridActivity launched
     * afterwards. Multi mode is off, so one image is returned, and that is why onActivityResult
     * reads only the first item.
     */
    private fun initImagePicker() {
        val imagePicker: ImagePicker = ImagePicker.getInstance()
        imagePicker.setImageLoader(ImagePickerLoader())
        imagePicker.setShowCamera(true)
        imagePicker.setCrop(true)
        imagePicker.setMultiMode(false)
        imagePicker.setSaveRectangle(true)
        //裁剪框的形状
        imagePicker.style = CropImageView.Style.RECTANGLE
        // The crop box is 800x800 and the saved output is 1000x1000.
        imagePicker.setFocusWidth(800)
        imagePicker.setFocusHeight(800)
        imagePicker.setOutPutX(1000)
        imagePicker.setOutPutY(1000)
    }


    /**
     * Uses synthetic view properties, so it must run after the layout is inflated, which is why it
     * is called from onViewCreated. A signed-in user's click on the name does nothing.
     */
    private fun initView() {
        val mImg: CircleImageView = user_avatar!!
        // Logged out, the avatar and the name lead to the login screen.
        mImg.setOnClickListener({ if (TextUtils.isEmpty(AccountUtils.getToken(activity))) toLogin() else showPopFormBottom() })
        user_nickname.setOnClickListener { if (TextUtils.isEmpty(AccountUtils.getToken(activity))) toLogin() }
        personal_aboutus!!.setOnClickListener(this)
        personal_collection!!.setOnClickListener(this)
        personal_setting!!.setOnClickListener(this)
        personal_feedback!!.setOnClickListener(this)
    }

    private fun toLogin() = startActivity(Intent(activity, LoginActivity::class.java))

    /**
     * With ?., nothing is shown if the popup was never created; the popup is centred over the
     * fragment's root view.
     */
    private fun showPopFormBottom() {
        takePhotoPopWin?.isFocusable = true
        takePhotoPopWin?.showAtLocation(this.view, Gravity.CENTER, 0, 0)
    }

    private fun getAvatar() {
        IndexRepository.getInstance().getUserImg(AccountUtils.getToken(activity), AccountUtils.getSecretKey(activity),
                object : Subscriber<String>() {
                    override fun onCompleted() {

                    }

                    override fun onNext(s: String) {
                        val ava = getUserImage(s)
                        LogUtils.w("头像地址$ava")
                        ImageLoader.load(activity, user_avatar, "http://$ava")
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }


    // 返回头像
    private fun getUserImage(json: String?): String =
            json?.let {
                try {
                    val jsonObject = JSONObject(it)
                    if (jsonObject.optBoolean("success")) {
                        jsonObject.optString("data")
                    } else {

                        ""
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    ""
                }
            } ?: ""


    // 照片命名
    private fun getPhotoFileName(): String {
        // Only the time of day is used, so 14:05:09 gives "140509.png" on any day, and names
        // repeat across days.
        val date = Date(System.currentTimeMillis())
        val format = SimpleDateFormat("HHmmss")
        return format.format(date) + ".png"
    }


    /**
     * The request codes 1 and 2 are those passed to startActivityForResult by the popup listener.
     */
    companion object {
        private var takePhotoRequestCode = 1
        private const val pickLimit = 3
        private var albumRequestCode = 2

        /**
         * 判断内存卡是否可用
         */
        val isExternalStorageMounted: Boolean
            get() {
                // A card mounted read-only reports a different state, so it counts as unavailable
                // here.
                val state = Environment.getExternalStorageState()
                return if (state == Environment.MEDIA_MOUNTED) {
                    true
                } else {
                    false
                }
            }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater!!.inflate(R.layout.fragment_mine, container, false)
        //数据初始化
        shared = AccountUtils.getPreferences(activity)
        editor = shared?.edit()
        initImagePicker()
        takePhotoPopWin = SelectPhoto(activity, onClickListener)
        // When storage is mounted, the file sits at the root of external storage; otherwise it
        // goes in the app's private cache.
        if (isExternalStorageMounted) {
            val imgPath = Environment.getExternalStorageDirectory() // 获取存储路径
            val fileName = getPhotoFileName()
            tempFile = File(imgPath, fileName)
        } else {
            val cacheDir = activity.cacheDir
            val fileName = getPhotoFileName()
            tempFile = File(cacheDir, fileName) // 路径 /data/data/包名/cache/文件名
        }
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * This runs on every resume, so coming back from LoginActivity or from a settings screen
     * refreshes the name and starts a new avatar request. A stored "nickname" takes priority over
     * the masked username.
     */
    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(AccountUtils.getToken(activity))) {
            if (TextUtils.isEmpty(AccountUtils.getString(activity, "nickname"))) {
                // Masks the characters at indices 3 to 7 of the username with "****", e.g.
                // "13812345678" becomes "138****678". A username shorter than 8 characters is
                // shown as it is. replace swaps every occurrence of that slice, not just the one
                // at index 3.
                val nickName = AccountUtils.getString(activity, "username")?.takeIf { it.length >= 8 }?.substring(3, 8)
                        ?.let { AccountUtils.getString(activity, "username")?.replace(it, "****") }
                        ?: AccountUtils.getString(activity, "username")
                // If "username" is missing, nickName is null and the text is set to null.
                user_nickname?.setText(nickName)
            } else {
                user_nickname?.setText(AccountUtils.getString(activity, "nickname"))
            }
            getAvatar()
        } else {
            // When logged out, the placeholder name and default image replace whatever a previous
            // session showed.
            user_nickname.setText("用户名")
            user_avatar.setImageResource(R.drawable.avatar_default)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Any non-null data is treated as a picker result, whatever the request or result code. The
     * cast assumes that "extra_result_items" holds an ArrayList with at least one item.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
            val imageItem: ImageItem = images[0]
            // Logs the picked file's size in bytes.
            LogUtils.v(File(imageItem.path).length())
            upLoad(imageItem.path)
        }
    }

    private fun upLoad(imagePath: String) {
        val file = File(imagePath)
        val uploadBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", AccountUtils.getToken(activity))
                .addFormDataPart("secretKey", AccountUtils.getSecretKey(activity))
                .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("image/*"), file))
                .build()
        val api = IndexRepository.getInstance().postCall(IndexRepository.uploadHeadImgUrl, uploadBody)
        api.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    // A non-success HTTP status has no body; that and a refused upload give no
                    // "headUri", and then the shown and stored avatar stay as they are.
                    val result = parseAvatar(response.body()?.string())
                    if (result["headUri"].isNullOrEmpty()) return
                    ImageLoader.load(activity, user_avatar, "http://${result["headUri"]}")
                    editor?.putString("headUri", "http://${result["headUri"]}")
                    editor?.commit()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            // A network failure is only logged, and the avatar stays as it was.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.e("Upload error:", t.message)
            }
        })
    }

    // 返回头像
    fun parseAvatar(json: String?): Map<String, String> =
            with(HashMap<String, String>()) {
                // A null input gives an empty map. When the JSON parses, "success" is always put
                // as the raw string, and "headUri" is added only when the flag is true. For
                // example, {"success":true,"data":{"headUri":"h/x.png"}} gives {success=true,
                // headUri=h/x.png}. Malformed JSON can leave the map partly filled.
                json?.let {
                    try {
                        val jsonObject = JSONObject(it)
                        put("success", jsonObject.optString("success"))
                        if (jsonObject.optBoolean("success")) {
                            // optJSONObject returns null when "data" is missing or not an object,
                            // and then no "headUri" is put.
                            jsonObject.optJSONObject("data")?.let { put("headUri", it.optString("headUri")) }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                this
            }


    /**
     * Handles the four rows registered in initView. Each one opens its screen with no extras and
     * no login check.
     */
    override fun onClick(view: View) {
        when (view.id) {

            R.id.personal_collection -> startActivity(Intent(activity, CollectionActivity::class.java))
            R.id.personal_feedback -> startActivity(Intent(activity, FeedBackActivity::class.java))
            R.id.personal_aboutus -> startActivity(Intent(activity, AboutusActivity::class.java))
            R.id.personal_setting -> startActivity(Intent(activity, SettingActivity::class.java))
        }
    }

}
