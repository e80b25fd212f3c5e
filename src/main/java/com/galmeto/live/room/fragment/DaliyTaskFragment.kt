/*
 * Shows one list of tasks, either one-time or daily depending on a type argument, and turns each
 * tap into a screen change, an EventBus message or a dialog. newInstance packs the type, a web URL
 * and a seed DailyTask into arguments, and initData reads them into fields that initView needs
 * when it builds the adapter. The list is seeded from the arguments, then replaced whenever the
 * view model publishes tasks. A reward claim updates the claimed row, asks the parent dialog to
 * refresh and shows a reward dialog. Taps that open another screen set needRefresh, so onResume
 * reloads the tasks once on return.
 */
package com.galmeto.live.room.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.bean.DailyTask
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.env.ConstantCacha
import com.galmeto.live.R
import com.galmeto.live.room.adapter.DailyTaskNewAdapter
import com.galmeto.live.room.dialog.DailyTaskNewDialog
import com.galmeto.live.room.dialog.DialogTaskHost
import com.galmeto.live.room.dialog.TaskRewardDialogFragment
import com.galmeto.live.room.dialog.TaskRewardNewDialogFragment
import com.galmeto.live.room.viewModel.DailyTasksNewViewModel
import kotlinx.android.synthetic.main.task_fragment_layout.*
import org.greenrobot.eventbus.EventBus
import web.WebActivity

/**
 * 任务列表，点击任务后跳转页面或发送对应事件
 */
class DaliyTaskFragment : BaseFragment<DailyTasksNewViewModel>() {
    companion object {

        /**
         * Views compare type with TYPE_ONCE, but the reward observer compares it with TYPE_DAILY,
         * so any other value shows the daily list yet takes the one-time reward branch.
         */
        const val TYPE_ONCE = 0
        const val TYPE_DAILY = 1

        /**
         * The argument keys must match those read in initData.
         */
        fun newInstance(type: Int, wapUrl: String, dailyTask: DailyTask): DaliyTaskFragment {
            val args = Bundle()
            args.putInt("dailytask_type", type)
            args.putString("dailytask_wapurl", wapUrl)
            args.putSerializable("dailytask_model", dailyTask)
            val fragment = DaliyTaskFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays 0 (one-time tasks) when the fragment has no arguments.
     */
    private var type = 0
    private var dailyTask: DailyTask? = null
    private var needRefresh = false
    private lateinit var dailyTaskAdapter: DailyTaskNewAdapter

    /**
     * Used only as the page URL for the "recharge" task.
     */
    private var wapUrl = ""

    override fun requestLayoutId(): Int {
        return R.layout.task_fragment_layout
    }


    override fun observeLiveData() {

        // In daily mode the buy-card flag is set before the data, so rows are bound with the
        // current flag.
        viewModel.dailyTaskLiveData().observe(this, androidx.lifecycle.Observer {

            if (type == TYPE_ONCE) {

                dailyTaskAdapter.setNewData(it.onceTask)

            } else {
                dailyTaskAdapter.setBuyCard(it.isBuyCard)
                dailyTaskAdapter.setNewData(it.dailyTask)
            }
        })


        viewModel.taskRewardLiveData().observe(this, Observer {

            if (it != null) {

                // Claiming a type "2" task does not move it; every row of that type is reset to
                // status 0 with nothing left to claim.
                if(it.type == "2"){
                    //需要重置
                    dailyTaskAdapter.data.map { data->
                        if(data.type == "2"){
                            data.status = 0
                            data.canGetAmount = 0
                        }
                    }
                }else{
                    // If no row equals the returned task, remove does nothing and the task is
                    // still appended, so the list grows by one.
                    it.status = 2
                    try {

                        dailyTaskAdapter.data.remove(it)
                        // The finished task is re-appended at the bottom, however few tasks remain.
                        dailyTaskAdapter.data.add(dailyTaskAdapter.data.size, it) //将完成的任务至于最底层

                    } catch (e: Exception) {
                    }
                }
                // This runs after every claim and expects the parent to be a DailyTaskNewDialog.
                if(parentFragment != null){
                    (parentFragment as DailyTaskNewDialog).refreshTasks()
                }

                // A full refresh is used because both branches can change several rows or their
                // positions.
                dailyTaskAdapter.notifyDataSetChanged()

                if(type == TYPE_DAILY){

                    // Daily claims show a dialog only when the total amount is non-zero.
                    if(it.totalGetAmount != 0){
                        val fragment = TaskRewardNewDialogFragment.newInstance(it.totalGetAmount)
                        fragment.show(childFragmentManager)
                    }

                }else{
                    // Returning here ends only this delivery of the observer; nothing is shown
                    // when both coin and exp are empty.
                    if (it.addcoin.isEmpty() && it.addexp.isEmpty()) return@Observer
                    val fragment = TaskRewardDialogFragment()
                    fragment.setReward(it.addcoin, it.addexp)
                    fragment.show(childFragmentManager)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        //需要页面返回后刷新列表的，当返回时刷新

        if (needRefresh) {
            needRefresh = false
            // needRefresh is cleared first, so the reload happens once per return.
            viewModel.loadTasks(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData(argments: Bundle?) {

        // With null arguments the fields keep their defaults: one-time type, empty URL and no seed
        // data.
        if (argments != null) {

            type = argments.getInt("dailytask_type")
            wapUrl = argments.getString("dailytask_wapurl", "")
            dailyTask = argments.getSerializable("dailytask_model") as DailyTask
        }
    }

    override fun initView(rootView: View?) {

        // The adapter is created with type, so initData must already have run.
        dailyTaskAdapter = DailyTaskNewAdapter(type)

        dailyTaskAdapter.setOnTaskClickListener { mTask: String, id: Int, grabType: String ->
            ConstantCacha.GIFT_TASKCENTER_SELECT = id.toString()
            // Every tap records the id and grab kind before dispatch, for example "luck" stores
            // "1" and an unknown kind stores "0".
            ConstantCacha.GIFT_TASKCENTER_SELECT_TYPE = when (grabType) {
                "luck" -> "1"
                "luxurious" -> "2"
                else -> "0"
            }

            //每日任务
            when (mTask) {
                "nick" -> {
                    // Taps that leave for another screen set needRefresh, so the list reloads in
                    // onResume.
                    needRefresh = true
                    PRouter.navigate(context, "/userCenter/UserInfoEditActivity")
                }

                "cellphone" -> {
                    needRefresh = true
                    PRouter.navigate(context, "/userCenter/bindPhoneNew")
                }

                "4", "5" -> {
                    (parentFragment as? DailyTaskNewDialog)?.dismiss()
                    EventBus.getDefault().post(MessageEvent("TASK_OPEN_SENDMESSAGE_WIDGHT"))
                }
                "6", "7" -> {
                    (parentFragment as? DailyTaskNewDialog)?.dismiss()
                    EventBus.getDefault().post(MessageEvent("OPEN_XUANXIU"))
                }
                "8", "9" -> {
                    needRefresh = true
                    PRouter.navigate(context, "/userCenter/myWallet")
                }
                "10", "11", "12", "13" -> {
                    (parentFragment as? DailyTaskNewDialog)?.dismiss()
                    // Tasks "10" to "13" use the grab kind to choose which gift panel opens.
                    openGrab(grabType, id)
                }

                "buygrab" -> {
                    (parentFragment as? DailyTaskNewDialog)?.dismiss()
                    EventBus.getDefault().post(MessageEvent("TASK_OPEN_GIFT_DIALOG"))
                }
                //购买守护
                "guarder" -> {

                    // Unlike most other branches, this one keeps the parent dialog open and shows
                    // the new dialog over this fragment.
                    var freeGuard =  DialogTaskHost()

                    freeGuard.show(childFragmentManager)
                }
                "hanadaGain" -> {
                    (parentFragment as? DailyTaskNewDialog)?.dismiss()
                    EventBus.getDefault().post(MessageEvent("TASK_OPEN_HANADAGAIn"))
                }
                "turnplate"->{
                    (parentFragment as? DailyTaskNewDialog)?.dismiss()
                    EventBus.getDefault().post(MessageEvent("TASK_OPEN_TUENPLATE"))
                }
                "recharge" -> {
                    needRefresh = true
                    val model = WebTransportModel()
                    BuryPointHelper.buryStatistic(70)
                    model.burType = 71
                    model.url = wapUrl
                    model.title = "首充"
                    WebActivity.start(context, model)
                }
                else -> {
                    (parentFragment as? DailyTaskNewDialog)?.dismiss()
                }
            }
        }

        dailyTaskAdapter.setOnRewardClickListener {
            // The result comes back through taskRewardLiveData and is handled in observeLiveData.
            viewModel.getTaskReward(it)
        }

        dailyTaskAdapter.setEnableLoadMore(false)
        recyTasks.layoutManager = LinearLayoutManager(context)

        recyTasks.adapter = dailyTaskAdapter
        // Inside run, onceTask, isBuyCard and dailyTask are read from the passed model, so the
        // list shows before the view model's first emission.
        dailyTask?.run {

            if (type == TYPE_ONCE) {

                dailyTaskAdapter.setNewData(onceTask)

            } else {
                dailyTaskAdapter.setBuyCard(isBuyCard)

                dailyTaskAdapter.setNewData(dailyTask)
            }
        }
    }


    /**
     * Lucky and luxurious gifts are posted with the task id, and any other kind opens the package
     * without it.
     */
    private fun openGrab(grabType: String, id: Int) {
        when (grabType) {
            "luck" -> {
                EventBus.getDefault().post(MessageEvent("TASK_OPEN_LUCK_GIFT", id))
            }
            "luxurious" -> {
                EventBus.getDefault().post(MessageEvent("TASK_OPEN_LUXURIOUS_GIFT", id))
            }
            else -> {
                EventBus.getDefault().post(MessageEvent("OPEN_PACKAGE"))
            }
        }
    }


    override fun setViewData(savedInstanceState: Bundle?) {
    }


}
