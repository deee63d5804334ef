/*
 * Base for startup steps that resume with Tasks and can be shut down.
 */
package com.iflytek.clst.component_main.startup

abstract class StartupTask {

    var finallyCallback: () -> Unit = { }

    /**
     * 继续
     */
    abstract fun resume(tasks: Tasks)


    /**
     * 关闭任务
     */
    abstract fun shutdown()


}
