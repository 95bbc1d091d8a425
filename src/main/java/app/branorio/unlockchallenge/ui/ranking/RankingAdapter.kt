/*
 * Backs the ranking list with one mixed list in which User entries are ranking rows and a String
 * entry is the load-more footer kept at the end. getItemViewType tells the two apart by type, and
 * onBindViewHolder casts each entry to match. addLoadmore appends the footer, and
 * updateDataAfterLoadMore either swaps it for new rows or marks the end. The flags isNoMore and
 * isLoadMoreFail are shared with the inner footer holder, which reads them on every bind to choose
 * its text. The rank shown is position + 1, so the list must already be in rank order.
 */
package app.branorio.unlockchallenge.ui.ranking

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.branorio.unlockchallenge.R
import app.branorio.unlockchallenge.data.model.User
import app.branorio.unlockchallenge.utils.TimeUtils

import com.bumptech.glide.Glide

class RankingAdapter(private val context: Context, private var items: ArrayList<Any>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val ITEM_TYPE = 0
    private val LOADMORE_TYPE = 1
    private var loadmoreCallback: OnLoadMoreClick? = null
    /**
     * Both flags are read only when the footer is rebound, so each is set before the footer item
     * is notified.
     */
    var isLoadMoreFail = false
    var isNoMore = false

    override fun getItemCount(): Int = items.size


    fun update(user: User) {
        // Because rank comes from position, the prepended user is shown as rank 1.
        items.add(0,user)
        notifyItemInserted(0)
    }

    /**
     * The rows replace the whole list, so a list loaded again is not shown twice.
     */
    fun setData(users: List<User>) {
        // Clearing also removes any load-more footer, since it lives in the same list.
        items.clear()
        items.addAll(users)
        notifyDataSetChanged()
    }



    fun addLoadmore(param: OnLoadMoreClick) {

        this.loadmoreCallback = param

        // The footer is only appended while more data may exist.
        if (!isNoMore) {
            items.add("")
            notifyItemInserted(items.size - 1)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // The check goes by type alone; the footer string's content is never read.
            items[position] is String -> LOADMORE_TYPE
            else -> ITEM_TYPE
        }
    }

    fun updateDataAfterLoadMore(list: List<Any>) {
        // Handler() uses the calling thread's looper, so the list change runs later as a queued
        // message.
        Handler().post {
            // An empty page keeps the footer and rebinds it with isNoMore set, so it shows "No
            // more!!".
            if (list.size == 0) {
                isNoMore = true
                notifyItemChanged(items.size - 1)

            } else {
                // The footer is the last entry; with 10 users plus the footer, index 10 is removed
                // and 5 new rows go in at 10–14.
                val insertedPosition = items.size - 1
                items.removeAt(insertedPosition)
                items.addAll(list)
                notifyItemRemoved(insertedPosition)
                notifyItemRangeInserted(insertedPosition, list.size)
            }
        }

    }

    fun loadMoreFail() {
        isLoadMoreFail = true
        // Rebinding the last item, the footer, makes it show "Try again".
        notifyItemChanged(items.size - 1)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ITEM_TYPE -> ViewHolder(inflater, parent)
            LOADMORE_TYPE -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_load_more, parent, false)
                LoadMoreViewHolder(view)
            }
            else -> ViewHolder(inflater, parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        // The casts hold because the view type was derived from the same entry.
        if (viewType == ITEM_TYPE)
            (holder as ViewHolder).bind(position,items[position] as User,context)
        else if (viewType == LOADMORE_TYPE)
            (holder as LoadMoreViewHolder).bind(loadmoreCallback)

    }


    class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.item_ranking, parent, false)) {
        private val tvUser: TextView = itemView.findViewById(R.id.tvName)
        private val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        private val tvRank: TextView = itemView.findViewById(R.id.tvRank)
        private val tvCountry: TextView = itemView.findViewById(R.id.tvCountry)
        private val imvCountry: ImageView = itemView.findViewById(R.id.imvFlag)

        @SuppressLint("SetTextI18n")
        fun bind(rank:Int, user: User, context: Context) {
            // Position 0 shows rank "1".
            tvRank.text = (rank+1).toString()
            tvUser.text = user.name
            // A null time leaves the text empty.
            tvTime.text = user.time?.let { TimeUtils.showTimeInMinuteFormat(it) }
            // Drops the code after the last "-", so "France-FR" shows "France", and a name without
            // "-" stays whole.
            tvCountry.text = user.country?.substringBeforeLast("-")
            // Glide shows the no-image drawable if the flag fails to load.
            Glide.with(context).load(user.flag)
                .error(context.getDrawable(R.drawable.icon_noimage)).into(imvCountry)
        }
    }

    /**
     * Declared inner so bind can read the adapter's isNoMore and isLoadMoreFail.
     */
    inner class LoadMoreViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var tvLoadmore: TextView? = itemView.findViewById(R.id.btnLoadmore)
        var progressLoadmore: ProgressBar? = itemView.findViewById(R.id.progressLoadmore)
        var layoutLoadmore: ConstraintLayout? = itemView.findViewById(R.id.layoutLoadmore)

        fun bind(loadMore: OnLoadMoreClick?) {

            // Holders are rebound after a click has left the progress bar showing, so visibility
            // is reset first.
            progressLoadmore?.visibility = View.INVISIBLE
            tvLoadmore?.visibility = View.VISIBLE

            if(isNoMore){
                tvLoadmore?.visibility = View.VISIBLE
                tvLoadmore?.text = "No more!!"
            }else {
                if (isLoadMoreFail) run {
                    tvLoadmore?.text = "Try again"
                }
                // A tap shows progress and clears the failure flag before asking the callback for
                // more; the footer stays in that state until the adapter rebinds it.
                layoutLoadmore?.setOnClickListener {
                    tvLoadmore?.visibility = View.INVISIBLE
                    progressLoadmore?.visibility = View.VISIBLE
                    isLoadMoreFail = false
                    loadMore?.onLoadmore()
                }
            }

        }

    }


    /**
     * Implemented by the screen that owns the list to fetch the next page when the footer is
     * tapped.
     */
    interface OnLoadMoreClick {
        fun onLoadmore()
    }


}
