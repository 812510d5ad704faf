package com.cyridor.app;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Robolectric's class loading, with one change: Apache HttpClient (org.apache.http) comes whole
 * from the httpclient jar, which the pom puts before android-all. android-all holds a few of its
 * classes in their older Android form, among them the HTTPS SSLSocketFactory, which httpclient
 * 4.5's connection code cannot call. Robolectric finds this class through
 * META-INF/services/org.robolectric.config.AndroidConfigurer.
 */
public class HttpClientConfigurer extends AndroidConfigurer {

    public HttpClientConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
