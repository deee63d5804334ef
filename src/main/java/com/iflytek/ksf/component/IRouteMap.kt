package com.iflytek.ksf.component

/**
 * The routes of one component, declared as properties of type AppRouter.ActivityRoute or
 * AppRouter.ActivityRouteNoArgs. register() adds those that have a path to AppRouter.
 */
interface IRouteMap {

    fun register() {
        javaClass.declaredFields.forEach { field ->
            if (AppRouter.Route::class.java.isAssignableFrom(field.type)) {
                field.isAccessible = true
                // Fields of an object are static; those of a class belong to this instance.
                val owner = if (java.lang.reflect.Modifier.isStatic(field.modifiers)) null else this
                (field.get(owner) as? AppRouter.Route)?.let { AppRouter.register(it) }
            }
        }
    }

    fun componentName(): String
}
