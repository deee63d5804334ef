package com.iflytek.clst.android;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * The app's route table: every ARouter path the code navigates to, with the class behind it. On a
 * device arouter-compiler generates such tables from @Route and a Gradle plugin registers them at
 * ARouter.init; here the app registers this table itself, right after ARouter.init.
 */
public final class AppRoutes {
  private AppRoutes() {
  }

  public static void register() {
    ARouter router = ARouter.getInstance();
    // ARouter's own services (the autowired injector behind ARouter.inject)
    router.addRouteGroup(new ARouter$$Group$$arouter());
    // one route group for each group name (a path's first segment), as ARouter takes them
    Map<String, RouteMeta> all = new java.util.LinkedHashMap<>();
    loadInto(all);
    Map<String, Map<String, RouteMeta>> groups = new java.util.LinkedHashMap<>();
    all.forEach((path, meta) -> groups.computeIfAbsent(meta.getGroup(), g -> new java.util.LinkedHashMap<>()).put(path, meta));
    groups.values().forEach(group -> router.addRouteGroup(atlas -> atlas.putAll(group)));
    // ARouter looks up its interceptor service at the end of init, when only a plugin-registered table
    // would have been there; with the table added now, it is looked up again the same way.
    try {
      Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
      afterInit.setAccessible(true);
      afterInit.invoke(null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    // the account screens' own route map (ksf AppRouter)
    com.iflytek.clst.user.RouteMap.INSTANCE.register();
  }

  private static void loadInto(Map<String, RouteMeta> atlas) {
    activity(atlas, "/main_a/splash", com.iflytek.clst.component_main.startup.splash.SplashActivity2.class);
    activity(atlas, "/main_a/main", com.iflytek.clst.component_main.main.MainActivity.class);
    activity(atlas, "/main_a/msg", com.iflytek.clst.component_main.msg.MsgActivity.class);
    activity(atlas, "/main_a/nickname", com.iflytek.clst.component_main.usersetting.edit.NickNameChangeActivity.class);
    activity(atlas, "/main_a/reset_pwd", com.iflytek.clst.component_main.usersetting.edit.PasswordResetV2Activity.class);
    activity(atlas, "/main_a/language", com.iflytek.clst.component_main.usersetting.v2.language.LanguageSettingActivity.class);
    provider(atlas, "/main_s/main_jump", com.iflytek.clst.component_main.services.MainPageJumpServiceImpl.class);
    activity(atlas, "/live_a/live", com.iflytek.clst.component_live.main.LiveMainListActivity.class);
    provider(atlas, "/live_s/live_jump", com.iflytek.clst.component_live.services.LivePageJumpServiceImpl.class);
    provider(atlas, "/region_s/service", com.iflytek.clst.region.RegionService.class);
    provider(atlas, "/region_s/event_service", com.iflytek.clst.region.services.UserEventServiceImpl.class);
    activity(atlas, "/user_a/login", com.iflytek.clst.user.login.UserLoginActivity.class);
    activity(atlas, "/user_a/ko_login", com.iflytek.clst.user.login.KoUserLoginActivity.class);
    activity(atlas, "/user_a/register", com.iflytek.clst.user.UserRegisterActivity.class);
    activity(atlas, "/user_a/foreign_register", com.iflytek.clst.user.register.ForeignUserRegisterActivity.class);
    activity(atlas, "/user_a/forget_pwd", com.iflytek.clst.user.UserForgetPwdActivity.class);
    activity(atlas, "/user_a/verifycode", com.iflytek.clst.user.UserVerifyCodeActivity.class);
    activity(atlas, "/user_a/bind_mobile", com.iflytek.clst.user.UserBindPhoneActivity.class);
    activity(atlas, "/user_a/set_adult", com.iflytek.clst.user.info.UserSetAdultActivity.class);
    activity(atlas, "/user_a/set_nickname", com.iflytek.clst.user.info.UserSetNicknameActivity.class);
    activity(atlas, "/user_a/vip", com.iflytek.clst.user.vip.VipActivity.class);
    provider(atlas, "/user_s/service", com.iflytek.clst.user.UserService.class);

    // account (more)

    // main shell, VIP, pay
    // MainActivity casts each tab route's fragment to Fragment (a missing route is a crash in onCreate):
    // no class in this tree serves /level_f/level, so it is an empty tab.
    fragment(atlas, "/level_f/level", androidx.fragment.app.Fragment.class);
    provider(atlas, "/region_s/pay_service", com.iflytek.clst.region.PayService.class);

    // exercise framework (library_business)

    // question module
    activity(atlas, "/question_a/answer", com.iflytek.clst.question.ui.QuestionAnswerActivity.class);
    activity(atlas, "/question_a/report", com.iflytek.clst.question.ui.QuestionReportActivity.class);
    provider(atlas, "/question_s/service", com.iflytek.clst.question.service.QuestionDispatchServiceImpl.class);

    // Ko shell
    activity(atlas, "/ko_a/main_ko", com.iflytek.clst.component_ko.main.KoMainActivity.class);
    activity(atlas, "/ko_a/level_test", com.iflytek.clst.component_ko.main.level.KoLevelTestActivity.class);
    provider(atlas, "/ko_s/level_service", com.iflytek.clst.component_ko.service.KoLevelServiceImpl.class);
    activity(atlas, "/ko_a/wizard", com.iflytek.clst.component_ko.main.wizard.KoWizardActivity.class);
    // the HSK exam screen (six levels, mock exams, practice) is also the other regions' exam tab
    fragment(atlas, "/hsk_f/hsk", com.iflytek.clst.component_ko.main.home.hsk.KoHomeHskTabFragment.class);

    // textbook
    activity(atlas, "/textbook_a/report", com.iflytek.clst.component_textbook.normal.report.TbReportActivity.class);
    activity(atlas, "/textbook_a/answer", com.iflytek.clst.component_textbook.normal.answer.TbAnswerActivity.class);
    fragment(atlas, "/textbook_f/textbook", com.iflytek.clst.component_textbook.normal.home.TextbookMainFragment.class);
    activity(atlas, "/textbook_a/content_list", com.iflytek.clst.component_textbook.normal.home.contentlist.TextbookContentListActivity.class);
    activity(atlas, "/textbook_a/sub_catalog", com.iflytek.clst.component_textbook.normal.home.subcatalog.TextbookSecondaryCatalogActivity.class);

    // homework
    provider(atlas, "/homework_s/homework_jump", com.iflytek.clst.component_homework.normal.service.HomeworkPageJumpServiceImpl.class);
    fragment(atlas, "/homework_f/homework", com.iflytek.clst.component_homework.normal.home.HomeworkMainFragment.class);
    activity(atlas, "/homework_a/homework_detail", com.iflytek.clst.component_homework.normal.home.detail.HwPreviewDetailActivity.class);
    activity(atlas, "/homework_a/homework_preview", com.iflytek.clst.component_homework.normal.home.HomeworkPreviewActivity.class);

    // skill-up
    fragment(atlas, "/skill_up_f/skill_up", com.iflytek.clst.component_skillup.home.SkillupMainFragment.class);
    activity(atlas, "/skill_up_a/su_book", com.iflytek.clst.component_skillup.skillup.list.SuBookListActivity.class);
    activity(atlas, "/skill_up_a/su_combined_book", com.iflytek.clst.component_skillup.skillup.list.combined.SuCombinedBookListActivity.class);
    activity(atlas, "/skill_up_a/su_literacy", com.iflytek.clst.component_skillup.skillup.literacy.list.LiteracyResListActivity.class);
    activity(atlas, "/skill_up_a/su_stroke", com.iflytek.clst.component_skillup.skillup.strokes.StrokesActivity.class);
    activity(atlas, "/skill_up_a/su_word_plan", com.iflytek.clst.component_skillup.skillup.wordstudy.plan.SuWordStudyPlanActivity.class);
    // a plan's words to remember: its preview (progress, today's practice and challenge)
    activity(atlas, "/skill_up_a/su_word_remember", com.iflytek.clst.component_skillup.skillup.wordstudy.plan.SuWordStudyPlanPreviewActivity.class);

    // pinyin, culture, PK
    activity(atlas, "/PINYIN_a/home", com.iflytek.clst.component_pinyin.main.PinyinMainListTabActivity.class);
    provider(atlas, "/PINYIN_s/pinyin_jump", com.iflytek.clst.component_pinyin.service.PinyinPageJumpServiceImpl.class);
    provider(atlas, "/tj_living_s/service", com.iflytek.tjliving.TJLivingService.class);
    activity(atlas, "/culture_a/recitation", com.iflytek.clst.component_culture.recitation.RecitationMainActivity.class);
    activity(atlas, "/culture_a/common_list", com.iflytek.clst.component_culture.common.list.CultureCommonListActivity.class);
    provider(atlas, "/culture_s/culture_jump", com.iflytek.clst.component_culture.service.CulturePageJumpServiceImp.class);
    activity(atlas, "/pk_a/home", com.iflytek.clst.component_pk.PKBaseHomeActivity.class);
    provider(atlas, "/pk_s/pk_jump", com.iflytek.clst.component_pk.service.PKPageJumpServiceImpl.class);

    // AI course, HSK
    activity(atlas, "/ai_course_a/home", com.iflytek.clst.component_aicourse.main.course.AICourseListActivity.class);
    activity(atlas, "/ai_course_a/lesson_introduction", com.iflytek.clst.component_aicourse.main.lesson.AcLessonVideoActivity.class);
    activity(atlas, "/ai_course_a/answer", com.iflytek.clst.component_aicourse.answer.AIAnswerActivity.class);
    activity(atlas, "/ai_course_a/report", com.iflytek.clst.component_aicourse.AIReportActivity.class);
    provider(atlas, "/ai_course_s/ai_course_jump", com.iflytek.clst.component_aicourse.services.AICoursePageJumpServiceImpl.class);
  }

  private static void activity(Map<String, RouteMeta> atlas, String path, Class<?> type) {
    put(atlas, RouteType.ACTIVITY, path, type);
  }

  private static void fragment(Map<String, RouteMeta> atlas, String path, Class<?> type) {
    put(atlas, RouteType.FRAGMENT, path, type);
  }

  private static void provider(Map<String, RouteMeta> atlas, String path, Class<?> type) {
    put(atlas, RouteType.PROVIDER, path, type);
  }

  private static void put(Map<String, RouteMeta> atlas, RouteType kind, String path, Class<?> type) {
    atlas.put(path, RouteMeta.build(kind, type, path, path.substring(1, path.indexOf('/', 1)), -1, Integer.MIN_VALUE));
  }
}
