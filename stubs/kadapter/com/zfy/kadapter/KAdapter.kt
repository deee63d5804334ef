// Stand-in for KAdapter (com.zfy.kadapter), a RecyclerView adapter DSL that Maven Central does not
// serve. Models (KModel) in a data set (KDataSet) are shown as ViewBinding rows, one binder per view
// type; a view type is given to a model or registered for its data class.
package com.zfy.kadapter

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zfy.kadapter.component.KComponent
import com.zfy.kadapter.extensions.viewTypeOf
import java.util.concurrent.atomic.AtomicLong

/** One row: [data], shown by the type [viewType] names or else by the type its class is registered to. */
class KModel(val data: Any, val viewType: Int? = null, val id: Long = ids.incrementAndGet(), val extra: Bundle = Bundle()) {
    internal var msg: String? = null
    internal var expandGroup = false

    /** A copy with the same id and data and a copy of [extra]; a data set holding it rebinds the row. */
    fun copyNewOne() = KModel(data, viewType, id, Bundle(extra)).also { it.expandGroup = expandGroup }

    /** On the next submit the row is rebound by the binder registered for [key] (bindOnMsg). */
    fun postMsg(key: String) { msg = key }

    private companion object { val ids = AtomicLong() }
}

/** The models a list shows; a new list is given with submitList (or the submit extension). */
class KDataSet(models: List<KModel> = emptyList()) : AbstractList<KModel>() {
    private var items: List<KModel> = ArrayList(models)
    internal val adapters = LinkedHashSet<KAdapter>()
    override val size get() = items.size
    override fun get(index: Int) = items[index]
    fun snapshot() = ArrayList(items)

    /** Rows are matched by model id; a replaced model rebinds, a posted message goes to its binder. */
    fun submitList(models: List<KModel>) {
        if (Looper.myLooper() != Looper.getMainLooper()) { Handler(Looper.getMainLooper()).post { submitList(models) }; return }
        val old = items
        val new = ArrayList(models)
        items = new
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = new.size
            override fun areItemsTheSame(o: Int, n: Int) = old[o].id == new[n].id
            override fun areContentsTheSame(o: Int, n: Int) = old[o] === new[n] && new[n].msg == null
            override fun getChangePayload(o: Int, n: Int) = new[n].msg
        })
        adapters.toList().forEach { diff.dispatchUpdatesTo(it) }
        new.forEach { it.msg = null }
    }
}

/** A bound row: its [binding], its [model] and the model's [data] (also as [item]). */
class AdapterItem<T, B : ViewBinding>(val binding: B, val adapter: KAdapter) {
    lateinit var model: KModel
    internal lateinit var holder: RecyclerView.ViewHolder
    @Suppress("UNCHECKED_CAST")
    val item: T get() = model.data as T
    val data: T get() = item
    val position: Int get() = holder.bindingAdapterPosition
}

/** Span sizes for a grid: ALL fills the row, HALF takes half of it; other values are span counts. */
object SpanSize { const val ALL = -1; const val HALF = -2 }

class TypeOptions {
    var spanSize = 1
    /** Clicks closer than this to the last handled one are ignored. */
    var clickDebounceMs = 0L
}

enum class SelectorTypes { Single, Multi }

/** Calls [set] with the function it is invoked with: lets bind/onClick take a plain (AdapterItem) -> Unit. */
class Setter<A>(private val set: ((A) -> Unit) -> Unit) {
    operator fun invoke(fn: (A) -> Unit) = set(fn)
}

/** How rows of data class [T] are made (B's static inflate(LayoutInflater, ViewGroup, boolean)), bound and clicked. */
open class KSubTypeBind<T, B : ViewBinding>(private val bindingClass: Class<B>, val options: TypeOptions = TypeOptions()) {
    private var binder: ((AdapterItem<T, B>) -> Unit)? = null
    private var clicker: ((AdapterItem<T, B>) -> Unit)? = null
    private val msgBinders = HashMap<String, (AdapterItem<T, B>) -> Unit>()
    val bind = Setter<AdapterItem<T, B>> { binder = it }
    val onClick = Setter<AdapterItem<T, B>> { clicker = it }

    fun config(block: TypeOptions.() -> Unit) = options.block()
    fun bind(fn: AdapterItem<T, B>.(AdapterItem<T, B>) -> Unit) { binder = { it.fn(it) } }
    fun onClick(fn: AdapterItem<T, B>.(AdapterItem<T, B>) -> Unit) { clicker = { it.fn(it) } }
    /** Binds the row instead of the full bind when a model posts [key] (KModel.postMsg). */
    fun bindOnMsg(key: String, fn: AdapterItem<T, B>.(AdapterItem<T, B>) -> Unit) { msgBinders[key] = { it.fn(it) } }
    fun build() = this

    internal fun create(parent: ViewGroup, adapter: KAdapter) = AdapterItem<T, B>(bindingClass.cast(
        bindingClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, LayoutInflater.from(parent.context), parent, false))!!, adapter)

    internal val clickable get() = clicker != null

    @Suppress("UNCHECKED_CAST")
    internal fun bindItem(item: AdapterItem<*, *>, msg: String?) { (msg?.let { msgBinders[it] } ?: binder)?.invoke(item as AdapterItem<T, B>) }

    @Suppress("UNCHECKED_CAST")
    internal fun click(item: AdapterItem<*, *>) { clicker?.invoke(item as AdapterItem<T, B>) }
}

/** The RecyclerView adapter over a [dataSet]. */
class KAdapter internal constructor(
    val dataSet: KDataSet,
    private val types: Map<Int, KSubTypeBind<*, *>>,
    private val classTypes: Map<Class<*>, Int>,
) : RecyclerView.Adapter<KAdapter.Holder>() {
    /** Components added to the setup, by simple class name. */
    val componentRegistry = HashMap<String, KComponent>()
    /** Objects added with addExtra, for binders to find. */
    val extras = ArrayList<Any>()

    fun <E> extra(cls: Class<E>): E? = extras.firstOrNull { cls.isInstance(it) }?.let { cls.cast(it) }

    class Holder(val item: AdapterItem<*, *>) : RecyclerView.ViewHolder(item.binding.root)

    fun typeOf(model: KModel) = model.viewType
        ?: generateSequence<Class<*>>(model.data.javaClass) { it.superclass }.firstNotNullOfOrNull { classTypes[it] }
        ?: error("No view type for ${model.data.javaClass.name}")

    private fun type(viewType: Int) = types[viewType] ?: error("No binding for view type $viewType")

    override fun getItemCount() = dataSet.size
    override fun getItemViewType(position: Int) = typeOf(dataSet[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val type = type(viewType)
        val item = type.create(parent, this)
        val holder = Holder(item)
        item.holder = holder
        if (type.clickable) {
            var last = 0L
            holder.itemView.setOnClickListener {
                val now = SystemClock.elapsedRealtime()
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION && (last == 0L || now - last >= type.options.clickDebounceMs)) {
                    last = now
                    type.click(item)
                }
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) = onBindViewHolder(holder, position, mutableListOf())

    override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
        holder.item.model = dataSet[position]
        val type = type(holder.itemViewType)
        val msgs = payloads.filterIsInstance<String>()
        if (msgs.isEmpty()) type.bindItem(holder.item, null) else msgs.distinct().forEach { type.bindItem(holder.item, it) }
    }

    override fun onAttachedToRecyclerView(rv: RecyclerView) { dataSet.adapters += this }
    override fun onDetachedFromRecyclerView(rv: RecyclerView) { dataSet.adapters -= this }
}

/** Collects view types, components and extras, then makes a KAdapter for a RecyclerView (attachTo). */
class KAdapterSetup {
    /** Data classes and the view type their models take when they name none. */
    val classViewTypeRegistry = HashMap<Class<*>, Int>()
    private val types = HashMap<Int, KSubTypeBind<*, *>>()
    private val components = ArrayList<KComponent>()
    private val extras = ArrayList<Any>()
    private var dataSet: KDataSet? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    /** The adapter made by the last attachTo. */
    var adapter: KAdapter? = null
        private set

    fun addTypeInternal(type: KSubTypeBind<*, *>, viewType: Int) { types[viewType] = type }
    fun addComponent(component: KComponent) { components += component }
    fun component(component: KComponent) = addComponent(component)
    fun addExtra(extra: Any) { extras += extra }
    fun dataSet(dataSet: KDataSet) { this.dataSet = dataSet }
    fun layoutManager(layoutManager: RecyclerView.LayoutManager) { this.layoutManager = layoutManager }

    /** Registers a new view type for data class [T], bound with [B]. */
    inline fun <reified T : Any, reified B : ViewBinding> add(block: KSubTypeBind<T, B>.() -> Unit) {
        val vt = viewTypeOf()
        classViewTypeRegistry[T::class.java] = vt
        addTypeInternal(KSubTypeBind<T, B>(B::class.java).apply(block), vt)
    }

    inline fun <reified T : Any, reified B : ViewBinding> setup(block: KSubTypeBind<T, B>.() -> Unit) = add(block)

    /** Registers [viewType] for data class [T] (unless it has one) and binds it with [B]. */
    inline fun <reified T : Any, reified B : ViewBinding> kItemAdapter(viewType: Int, block: KSubTypeBind<T, B>.() -> Unit) {
        classViewTypeRegistry.getOrPut(T::class.java) { viewType }
        addTypeInternal(KSubTypeBind<T, B>(B::class.java).apply(block), viewType)
    }

    @JvmName("kItemAdapterOfTypes")
    fun kItemAdapter(viewType: Int, block: KItemAdapter.() -> Unit) = KItemAdapter(this, viewType).block()

    fun attachTo(rv: RecyclerView) =
        attachTo(dataSet ?: KDataSet(), rv, layoutManager ?: rv.layoutManager ?: LinearLayoutManager(rv.context))

    fun attachTo(dataSet: KDataSet, rv: RecyclerView, layoutManager: RecyclerView.LayoutManager): KAdapter {
        val a = KAdapter(dataSet, HashMap(types), HashMap(classViewTypeRegistry))
        a.extras.addAll(extras)
        components.forEach { a.componentRegistry[it.javaClass.simpleName] = it; it.adapter = a }
        if (layoutManager is GridLayoutManager) layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val n = layoutManager.spanCount
                return when (val s = types[a.getItemViewType(position)]?.options?.spanSize ?: 1) {
                    SpanSize.ALL -> n
                    SpanSize.HALF -> maxOf(1, n / 2)
                    else -> s.coerceIn(1, n)
                }
            }
        }
        rv.layoutManager = layoutManager
        rv.adapter = a
        adapter = a
        return a
    }
}

/** kItemAdapter(viewType) { config { }; bind<T, B> { } }: one view type whose classes are given at bind. */
class KItemAdapter(@PublishedApi internal val setup: KAdapterSetup, @PublishedApi internal val viewType: Int) {
    @PublishedApi internal val options = TypeOptions()
    fun config(block: TypeOptions.() -> Unit) = options.block()

    inline fun <reified T : Any, reified B : ViewBinding> bind(noinline fn: (AdapterItem<T, B>) -> Unit) {
        setup.classViewTypeRegistry.getOrPut(T::class.java) { viewType }
        setup.addTypeInternal(KSubTypeBind<T, B>(B::class.java, options).also { it.bind(fn) }, viewType)
    }
}
