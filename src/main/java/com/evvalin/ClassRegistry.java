/*
 * Gathers class literals for many modules, activities, views, adapters and native bridges into one
 * array, including UmengAdapter, BaseSdk and NativeHelper. Nothing is created or called through
 * these entries in this class; listing each one as a literal makes it a compile-time and run-time
 * reference of ClassRegistry. Entries keep the written order and mix imported simple names with
 * fully qualified names, which resolve the same way.
 */
package com.evvalin;

import com.platform.pay.PayApplication;
import com.mirovan.MiroVan;
import com.torletor.bridge.SocialBridge;
import com.ralrito.NativeCore;
import com.calnodor.justify.JustifiedTextView;
import com.beacon.BeaconModule;
import com.birch.BirchModule;
import com.quartz.QuartzModule;
import com.pebble.PebbleModule;
import com.aspen.AspenModule;
import com.iris.IrisModule;
import com.deeplink.DeeplinkActivity;
import com.stats.AnalyticsReporter;
import com.braratra.WebViewActivity;
import com.webviewshell.WebViewShellActivity;
import com.kestrel.KestrelModule;
import com.nimbus.NimbusModule;
import com.zephyr.ZephyrModule;
import com.garnet.GarnetModule;
import com.thistle.ThistleModule;
import com.umber.UmberModule;
import com.lunvle.DeviceInfoCollector;
import com.lantern.LanternModule;
import com.harbor.HarborModule;
import com.ember.EmberModule;
import com.coral.CoralModule;
import com.gardalio.NativeHelper;
import com.evtelin.EventTracker;
import com.valnelix.ProviderRegistry;
import com.dune.DuneModule;
import com.obvara.ModuleRegistry;
import com.talrora.SurveyActivity;
import com.willow.WillowModule;
import com.falcon.FalconModule;
import com.sierra.SierraModule;
import com.orchid.OrchidModule;
import com.raven.RavenModule;
import com.yarrow.YarrowModule;
import com.maple.MapleModule;
import com.cedar.CedarModule;
import com.talmetec.AnalyticsAdapter;
import com.dorronex.NativeLogger;
import com.valvatec.PrivacyDialogActivity;
import com.jasper.JasperModule;
import com.dorvalia.AspectRatioFrameLayout;
import com.evsarix.AppFileProvider;
import com.raltator.HalfScreenScrollView;
import com.sdkapi.SdkApi;
import com.anchor.AnchorModule;
import com.bradalix.UmengEventAdapter;

/**
 * Has only the implicit no-argument constructor, which fills clzz.
 */
public class ClassRegistry {
    /**
     * Built anew for every ClassRegistry instance, because it is a non-static field set when the
     * constructor runs. Evaluating a class literal loads that class but does not run its static
     * initialiser, so building the array starts no module setup code. A listed class that is
     * absent at run time makes construction fail with NoClassDefFoundError. The field is public
     * and the array is mutable, so any holder can replace entries. The trailing comma after the
     * last entry is legal Java and adds no element.
     */
    public Class[] clzz = {
            com.selvolio.ui.DebugActivity.class,
            com.quanenix.vivo.pay.PaymentChannel.class,
            PayApplication.class,
            com.ralrelio.adapter.AdNetworkAdapter.class,
            com.evtelin.adapter.TrackingAdapter.class,
            com.talmetec.core.AnalyticsManager.class,
            com.calsario.adapter.impl.UmengAdapter.class,
            com.platform.social.SocialPlatform.class,
            com.o.social.agent.SocialManager.class,
            com.pay.order.PayChannel.class,
            com.o.oooo.pay.BasePay.class,
            com.framework.sdk.base.BaseSdk.class,
            com.ui.countdown.CountdownView.class,
            AspectRatioFrameLayout.class,
            AnchorModule.class,
            JustifiedTextView.class,
            BeaconModule.class,
            CedarModule.class,
            EmberModule.class,
            HalfScreenScrollView.class,
            DeeplinkActivity.class,
            WebViewShellActivity.class,
            WebViewActivity.class,
            FalconModule.class,
            GarnetModule.class,
            HarborModule.class,
            SurveyActivity.class,
            IrisModule.class,
            JasperModule.class,
            KestrelModule.class,
            LanternModule.class,
            MapleModule.class,
            PrivacyDialogActivity.class,
            AppFileProvider.class,
            NimbusModule.class,
            OrchidModule.class,
            PebbleModule.class,
            QuartzModule.class,
            ProviderRegistry.class,
            UmengEventAdapter.class,
            AnalyticsAdapter.class,
            RavenModule.class,
            SierraModule.class,
            ThistleModule.class,
            ModuleRegistry.class,
            com.serviceregistry.ServiceRegistry.class,
            UmberModule.class,
            com.servicedirectory.ServiceDirectory.class,
            WillowModule.class,
            EventTracker.class,
            YarrowModule.class,
            ZephyrModule.class,
            SocialBridge.class,
            com.jnibridge.JniBridge.class,
            AspenModule.class,
            com.belviren.NativeBridge.class,
            com.nativegateway.NativeGateway.class,
            BirchModule.class,
            AnalyticsReporter.class,
            NativeHelper.class,
            NativeLogger.class,
            com.nativeconnector.NativeConnector.class,
            CoralModule.class,
            NativeCore.class,
            DuneModule.class,
            DeviceInfoCollector.class,
            SdkApi.class,
            MiroVan.class,
    };

}
