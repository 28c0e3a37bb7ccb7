// Stand-in for Google Analytics' HitBuilders, which no registry here serves.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
	
	static class HitBuilder {
		
		final Map<String, String> hit = new HashMap<String, String>();
		
		HitBuilder(String type){
			// Keys here are plain words; the real builders use Measurement Protocol names such as
			// &t.
			hit.put("type", type);
		}
		
		public Map<String, String> build(){
			return new HashMap<String, String>(hit);
		}
		
	}
	
	public static class EventBuilder extends HitBuilder {
		
		public EventBuilder(){
			super("event");
		}
		
		public EventBuilder setCategory(String category){
			hit.put("category", category);
			return this;
		}
		
		public EventBuilder setAction(String action){
			hit.put("action", action);
			return this;
		}
		
		public EventBuilder setLabel(String label){
			hit.put("label", label);
			return this;
		}
		
	}
	
	public static class AppViewBuilder extends HitBuilder {
		
		public AppViewBuilder(){
			super("screenview");
		}
		
	}
	
}
