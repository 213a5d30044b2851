/*
 * Provides a developer settings screen where the user picks a network environment name and toggles
 * two flags, each choice persisted through SpUtil. onCreate wires the title bar's back button and
 * the click listeners, then restores the stored switch states and the environment label. Tapping
 * the label opens a list dialog whose pick is saved under "env" and shown in the label. A separate
 * button deletes the stored auth entry and clears the login cookie data.
 */
package com.ixdetor.authentication.utils

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.TextView

import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil
import com.ixdetor.lib_common.R
import com.ixdetor.lib_common.account.tools.LoginCookies
import com.ixdetor.lib_common.base.BaseActivity
import com.ixdetor.lib_common.utils.SpUtil

class DeveloperSettingActivity : BaseActivity() {

    /**
     * The order fixes the dialog indices: tapping row 2 stores "TEST".
     */
    private val item = arrayOf("ONLINE", "DEV", "TEST", "GREY")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupActionBar()
        setContentView(R.layout.activity_developer_setting)
        (findViewById<View>(R.id.title_bar) as MainTabTitleBar).apply {
            setTitle("开发者选项")
            setBtn(TitleBar.Position.LEFT, R.drawable.nav_btn_back_white, View.OnClickListener { finish() })
        }
        findViewById<TextView>(R.id.currentEnv)!!.apply {
            setOnClickListener { v ->
                dialogEnv(v)
            }
        }

        findViewById<SwitchCompat>(R.id.allSwitch)!!.apply {
            // The click listener runs after the switch has toggled, so isChecked read here is the
            // new state that gets saved.
            setOnClickListener {
                val allSwitch = this@DeveloperSettingActivity.findViewById<SwitchCompat>(R.id.allSwitch)
                SpUtil.putBoolean("allEnvSwitch", allSwitch!!.isChecked)
            }
        }

        findViewById<SwitchCompat>(R.id.envSwitch)!!.apply {
            setOnClickListener {
                val envSwitch = this@DeveloperSettingActivity.findViewById<SwitchCompat>(R.id.envSwitch)
                SpUtil.putBoolean("netEnvSwitch", envSwitch!!.isChecked)
            }
        }

        // Setting isChecked in code does not fire the click listeners attached above, so restoring
        // the state writes nothing back.
        findViewById<SwitchCompat>(R.id.allSwitch)!!.apply {
            this.isChecked = SpUtil.getBoolean("allEnvSwitch", false)
        }

        findViewById<SwitchCompat>(R.id.envSwitch)!!.apply {
            this.isChecked = SpUtil.getBoolean("netEnvSwitch", false)
        }

        findViewById<TextView>(R.id.currentEnv)!!.apply {
            // With no stored environment, the empty default leaves only the prefix visible.
            this.text = "当前测试环境：" + SpUtil.getString("env", "")
        }

        findViewById<View>(R.id.btn_clear_login)!!.setOnClickListener {
            // Removes only the "auth" key from the "auth" preferences file, then clears the
            // cookie-held login info.
            val pref = ContextUtil.get().getSharedPreferences("auth", Context.MODE_PRIVATE)
            pref.edit().remove("auth").apply()
            LoginCookies.clearLoginInfo()
        }
    }


    private fun dialogEnv(v: View) {
        val alertDialog: AlertDialog
        val builder = AlertDialog.Builder(this)
        builder.setTitle("选择环境")
        // which is the tapped row's index into item; a list dialog closes itself after the tap.
        builder.setItems(item) { dialog, which ->
            SpUtil.putString("env", item[which])
            val targetView = findViewById<TextView>(R.id.currentEnv)
            targetView?.apply {
                this.text = "当前测试环境：" + item[which]
            }
        }
        alertDialog = builder.create()
        alertDialog.show()
    }

    private fun setupActionBar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
