/*
 * Shows each row of a list of string maps as a list item with from, to, via, type and time, and a
 * tap opens Details_activity with those five values as Intent extras. The key names come from B_*
 * properties of a newly created MainActivity, so rows must be keyed with the same names. getView
 * builds each item from the map stored at its position.
 */
package com.miriza.chennaibusinfo

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/**
 * Adapter over rows stored as maps; each row's fields are looked up with key names read from
 * MainActivity properties.
 */
class ListViewAdapter : BaseAdapter {
    var inflater: LayoutInflater? = null
    var teat : String? = null
    var resultp = HashMap<String, String?>( )
    var context: Context? = null
    var data: ArrayList<HashMap<String, String?>>? = null
    var objects: Array<String>? = null
    /**
     * Set only by the array constructor, from the Candarab.ttf asset; the map constructor leaves
     * it null.
     */
    var tf : Typeface? = null
    /**
     * Constructor for map rows; objects and tf stay unset.
     */
    constructor(context: Context,data:ArrayList<HashMap<String, String?>>?){
        this.context = context
        this.data = data
    }
    constructor(context: Context, objects: Array<String>)  {
        this.context = context
        this.objects = objects
        tf =Typeface.createFromAsset(context.assets,"Candarab.ttf")
    }

    /**
     * One list item per map in data.
     */
    override fun getCount(): Int {
        return data!!.size
    }

    override fun getItem(p0: Int): Any? {
        return null
    }

    override fun getItemId(p0: Int): Long {
        return 0
    }

    /**
     * convertView is ignored, so a new listview_item is inflated on every call; parent supplies
     * layout params but the view is not attached to it.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
    var itemView: View? = null
        inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (inflater != null) {
            itemView = inflater!!.inflate(R.layout.listview_item, parent, false)
        }

        // resultp is shared adapter state, overwritten with this position's row on each call.
        resultp = data!!.get(position)
        val b_from = itemView!!.findViewById<TextView>(R.id.b_from)
        val b_to = itemView.findViewById<TextView>(R.id.b_to)
        val b_via = itemView.findViewById<TextView>(R.id.b_via)
        val b_type = itemView.findViewById<TextView>(R.id.b_type)
        val b_time = itemView.findViewById<TextView>(R.id.b_time)

        b_from.typeface = tf
        b_type.typeface = tf
        b_to.typeface =tf
        b_via.typeface =tf
        b_time.typeface =tf

        b_from.text = resultp[MainActivity().B_FROM]
        b_to.text = resultp[MainActivity().B_TO]
        // Via, type and time go through !!, so a row missing any of them throws here, while
        // missing from or to values simply leave those fields empty.
        b_via.text = "Via : " + resultp[MainActivity().B_VIA]!!
        b_type.text = "Type / Number :  " + resultp[MainActivity().B_TYPE]!!
        b_time.text = "Time : " + resultp[MainActivity().B_TIME]!!
        itemView.setOnClickListener(object : View.OnClickListener {
            // Fetches the row again by the captured position, because resultp may hold another row
            // by the time of the click.
            override fun onClick(v: View) {
                // Click on a list item

                resultp = data!!.get(position)
                // Send the clicked item's data to Details_activity
                val i = Intent(context, Details_activity::class.java)
                // Pass all data bus_from
                i.putExtra("bus_from", resultp[MainActivity().B_FROM])
                // Pass all data bus_to
                i.putExtra("bus_to", resultp[MainActivity().B_TO])
                // Pass all data bus_via
                i.putExtra("bus_via", resultp[MainActivity().B_VIA])
                // Pass all data bus_type
                i.putExtra("bus_type", resultp[MainActivity().B_TYPE])
                // Pass all data bus_time
                i.putExtra("bus_time", resultp[MainActivity().B_TIME])
                // Start Details_activity


                context!!.startActivity(i)
            }
        })
       return itemView
    }


}
