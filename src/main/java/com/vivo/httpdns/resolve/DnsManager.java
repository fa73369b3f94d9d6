/*
 * Routes DNS requests from several apps to per-app HttpDnsManager instances, keyed by app id. init
 * resolves the id from ConfigOptions, or from the package name when the options or their id are
 * null or empty. It stores the resolver only if its own init succeeds. A duplicate id is logged
 * and returns false, and the existing resolver is kept. Every other method finds a resolver
 * through resolverFor and delegates to it, falling back to defaultResolver, which init never
 * initializes. Until init has stored a context, every call reaches defaultResolver.
 */
package com.vivo.httpdns.resolve;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.log.HttpDnsLog;
import com.vivo.httpdns.test.ApiInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DnsManager implements MultiAppDnsService {
   private static final String TAG = null;
   /**
    * Never initialized here. It serves every request whose app id has no registered resolver.
    */
   private final HttpDnsManager defaultResolver = new HttpDnsManager();
   /**
    * Holds only resolvers whose init returned true.
    */
   private final Map<String, HttpDnsManager> resolvers = new ConcurrentHashMap<>();
   private Context context;

   @Override
   public boolean init(Context context, ConfigOptions configOptions) {
      // Overwritten by each init call, so empty-id lookups use the package name of the latest
      // context.
      this.context = context;
      String appId = getAppId(context, configOptions);
      boolean success = false;
      if (this.resolvers.containsKey(appId)) {
         HttpDnsLog.error(StringDecoder2.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 76) + appId);
      } else {
         HttpDnsManager resolver = new HttpDnsManager();
         success = resolver.init(context, configOptions);
         if (success) {
            this.resolvers.put(appId, resolver);
         }
      }

      return success;
   }

   private static String getAppId(Context context, ConfigOptions configOptions) {
      // Example: an options id of "x" gives "x". Null options or an empty id give the package
      // name.
      return configOptions != null && !TextUtils.isEmpty(configOptions.getAppId()) ? configOptions.getAppId() : context.getPackageName();
   }

   @Override
   public DnsResult resolve(String appId, String host) {
      HttpDnsManager resolver = this.resolverFor(appId);
      return resolver.lookupDnsResult(host);
   }

   // Falls back to the default resolver when no registered one matches
   private HttpDnsManager resolverFor(String appId) {
      HttpDnsManager resolver = this.defaultResolver;
      // Before any init the map is not consulted at all.
      if (this.context == null) {
         HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 228));
         return resolver;
      } else {
         resolver = null;
         // A null id is caught here, so it never reaches the map lookup. Example: an empty id
         // selects the package name's resolver, if one was registered.
         if (TextUtils.isEmpty(appId)) {
            resolver = this.resolvers.get(this.context.getPackageName());
         } else if (this.resolvers.containsKey(appId)) {
            resolver = this.resolvers.get(appId);
         }

         // Example: an id "abc" that was never registered, or an empty id when only custom ids
         // were registered, ends here with an error log.
         if (resolver == null) {
            resolver = this.defaultResolver;
            HttpDnsLog.error(StringDecoder.decode(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 112) + appId);
         }

         return resolver;
      }
   }

   @Override
   public void setCollector(String appId, BaseCollector collector) {
      HttpDnsManager resolver = this.resolverFor(appId);
      // With an unmatched id the collector goes to defaultResolver, shared by every other
      // unmatched id.
      resolver.setCollector(collector);
   }

   @Override
   public String[] resolveHosts(String appId, String host) {
      HttpDnsManager resolver = this.resolverFor(appId);
      return resolver.getIps(host);
   }

   @Override
   public void resolveAsync(String appId, String host, Callback callback) {
      HttpDnsManager resolver = this.resolverFor(appId);
      resolver.resolveAsync(host, callback);
   }

   @Override
   public String[] resolveTtl(String appId, String host, int ttl) {
      HttpDnsManager resolver = this.resolverFor(appId);
      // The ttl is passed through unchanged, and the resolver interprets it.
      return resolver.getIps(host, ttl);
   }

   @Override
   public void resolveTtlAsync(String appId, String host, int ttl, Callback callback) {
      HttpDnsManager resolver = this.resolverFor(appId);
      resolver.resolveAsync(host, ttl, callback);
   }

   @Override
   public void resolveCallback(String appId, String host, DnsCallback<DnsResult> dnsCallback) {
      HttpDnsManager resolver = this.resolverFor(appId);
      // Same routing as resolveAsync. Only the callback type differs, delivering a DnsResult
      // instead of a Callback.
      resolver.resolveAsync(host, dnsCallback);
   }

   @Override
   public DnsResult resolveWithIps(String appId, String host, String[] ipList) {
      HttpDnsManager resolver = this.resolverFor(appId);
      // The supplied ip list is handed to the resolver as candidates for the host.
      return resolver.lookupWithCandidates(host, ipList);
   }

   @Override
   public void resolveWithIpsCallback(String appId, String host, String[] ipList, DnsCallback<DnsResult> dnsCallback) {
      HttpDnsManager resolver = this.resolverFor(appId);
      resolver.resolveAsync(host, ipList, dnsCallback);
   }

   @Override
   public void setDegradationFilter(String appId, DegradationFilter filter) {
      HttpDnsManager resolver = this.resolverFor(appId);
      resolver.setDegradationFilter(filter);
   }

   @Override
   public void setConfigOptions(String appId, ConfigOptions options) {
      HttpDnsManager resolver = this.resolverFor(appId);
      // An unmatched id updates defaultResolver's configuration, which then applies to all
      // unmatched ids.
      resolver.updateConfig(options);
   }

   @Override
   public void setApiInterface(String appId, ApiInterface apiInterface) {
      HttpDnsManager resolver = this.resolverFor(appId);
      // The same fallback applies, so an unknown id sets the interface on defaultResolver.
      resolver.setApiInterface(apiInterface);
   }
}
