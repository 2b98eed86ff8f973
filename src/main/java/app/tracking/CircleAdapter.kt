/*
 * Shows a list of circles as simple rows. setItems replaces the whole list and asks for a full
 * redraw, onCreateViewHolder inflates one row layout for every position, and onBindViewHolder
 * fills each row's text views from its Circle, formatting the invite code with
 * AppUtils.formatCode. A tap on a row passes code 3, this adapter and the circle to
 * ItemClickListener.
 */
package app.tracking

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle
import app.permissions.ItemClickListener
import util.AppUtils

class CircleAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Typed as Any, but setItems only adds Circle values, which onBindViewHolder relies on when it
     * casts.
     */
    val circles = ArrayList<Any>()
    var listener: CircleCallback? = null

    /** Replaces the whole list with the circles given. */
    fun setItems(items: List<Circle>) {
        circles.clear()
        circles.addAll(items)
        // No per-item diff is made, so every visible row is rebound after each call.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return circles.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder always returns a SimpleViewHolder.
        val item = holder as SimpleViewHolder
        val circle = circles[position] as Circle
        item.itemView.rootView.setOnClickListener(ItemClickListener(3, this, circle))
        // Each !! throws NullPointerException if the row layout lacks that view.
        item.itemView.rootView.findViewById<TextView>(R.id.itemName)!!.text = circle.name.toString()
        item.itemView.rootView.findViewById<TextView>(R.id.itemCount)!!.text = item.itemView.rootView.context.getString(R.string.circle_invite_code,
            AppUtils.formatCode(circle.inviteCode))
        item.itemView.rootView.findViewById<TextView>(R.id.itemInviteCode)!!.text = item.itemView.rootView.context.getString(R.string.circle_member_count, circle.members.size.toString())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_circle, parent, false)
        return SimpleViewHolder(this, view)
    }
}
