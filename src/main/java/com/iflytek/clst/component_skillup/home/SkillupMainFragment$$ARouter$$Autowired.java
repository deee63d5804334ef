/*
 * Fills the six page-jump service fields of a SkillupMainFragment by looking up each one through
 * its ARouter route path. The fragment triggers this itself by calling
 * ARouter.getInstance().inject(this) in onCreateView, and every inject call overwrites all six
 * fields.
 */
package com.iflytek.clst.component_skillup.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.iflytek.library_business.services.IAICoursePageJumpService;
import com.iflytek.library_business.services.ICulturePageJumpService;
import com.iflytek.library_business.services.ILivePageJumpService;
import com.iflytek.library_business.services.IMainPageJumpService;
import com.iflytek.library_business.services.IPKPageJumpService;
import com.iflytek.library_business.services.IPinyinPageJumpService;

public class SkillupMainFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast expects the target to be a SkillupMainFragment; any other object makes inject throw
    // ClassCastException.
    SkillupMainFragment substitute = (SkillupMainFragment)target;
    // If a navigation call yields null, the Kotlin lateinit field ends up holding null, so its
    // isInitialized check reads false; the fragment's fallback branches depend on this.
    substitute.mMainService = (IMainPageJumpService) ARouter.getInstance().build("/main_s/main_jump").navigation();
    substitute.mLiveService = (ILivePageJumpService) ARouter.getInstance().build("/live_s/live_jump").navigation();
    substitute.mPkService = (IPKPageJumpService) ARouter.getInstance().build("/pk_s/pk_jump").navigation();
    substitute.mAICourseService = (IAICoursePageJumpService) ARouter.getInstance().build("/ai_course_s/ai_course_jump").navigation();
    substitute.mPinyinService = (IPinyinPageJumpService) ARouter.getInstance().build("/PINYIN_s/pinyin_jump").navigation();
    substitute.mCultureService = (ICulturePageJumpService) ARouter.getInstance().build("/culture_s/culture_jump").navigation();
  }
}
