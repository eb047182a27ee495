package com.brimetia.qidu.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brimetia.qidu.bean.SignRuleBean.SignRewardBean
import gov.app.res.R

/**
 * The day cells of the sign page; a tap hands on the cell before the tapped one (null for the
 * first), the tapped cell and its position.
 */
class SignMenuAdapter(private val click: (previous: SignRewardBean?, item: SignRewardBean, position: Int) -> Unit) :
    RecyclerView.Adapter<SignMenuAdapter.Holder>() {

    private var list: List<SignRewardBean> = emptyList()

    class Holder(val tvDay: TextView) : RecyclerView.ViewHolder(tvDay)

    /** Replaces the cells. */
    fun setList(list: List<SignRewardBean>?) {
        this.list = list ?: emptyList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_sign_menu, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        val state = when {
            item.is_sign == 1 -> "已签到"
            item.can_resign == 1 -> "补签"
            else -> "未签到"
        }
        holder.tvDay.text = "第${position + 1}天\n$state"
        holder.tvDay.setOnClickListener { click(list.getOrNull(position - 1), item, position) }
    }
}
