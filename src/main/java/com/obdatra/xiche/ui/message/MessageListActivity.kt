/*
 * Shows a vertical list of messages loaded from the api. initView attaches a linear layout manager
 * and the adapter to the recycler view, which builds the adapter on first use. initData then
 * requests messageList through the default transformer, and on success hands the whole result to
 * that adapter.
 */
package com.obdatra.xiche.ui.message

import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jess.arms.base.BaseHttpErrorHandleSubscriber
import com.jess.arms.base.BaseViewActivity
import com.obdatra.xiche.R
import com.obdatra.xiche.adapter.MessageAdapter
import com.obdatra.xiche.api
import com.obdatra.xiche.bean.MessageBean
import com.obdatra.xiche.rxError

class MessageListActivity : BaseViewActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.baseRecyclerView111).layoutManager = LinearLayoutManager(this)
        // Reading messageAdapter here builds it, so the empty layout is already set before the
        // request in initData returns.
        findViewById<RecyclerView>(R.id.baseRecyclerView111).adapter = messageAdapter
    }

    override fun initData(savedInstanceState: Bundle?) {
        api.messageList().compose(
            getDefaultTransformer()
        ).subscribe(object : BaseHttpErrorHandleSubscriber<List<MessageBean>>(
            rxError, this@MessageListActivity
        ) {
            override fun onSuccess(data: List<MessageBean>) {
                // The result is copied into a mutable list and replaces the adapter's contents
                // outright, so each success shows only the latest response.
                messageAdapter.setNewInstance(data.toMutableList())
            }

        })
    }

    override fun getContentViewId() = R.layout.activity_message_list

    override fun getTopBarTitle(): String {
        return "消息中心"
    }

    private val messageAdapter by lazy {
        MessageAdapter().apply {
            // The inflated layout is passed to the adapter as its empty view, for when the message
            // list has no items.
            setEmptyView(
                LayoutInflater.from(this@MessageListActivity)
                    .inflate(R.layout.order_empty_layout1, null)
            )
        }
    }

}
