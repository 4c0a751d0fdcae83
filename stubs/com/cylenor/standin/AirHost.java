// Stand-in for the Adobe AIR host: does AIR's part for the extension. It loads Cylenor, takes the
// context's function map and calls functions from typed lines such as
//   cylenorLogin "ann@example.org" "<hash>" "slots" ""
// where quoted text ("..." or '...') is an AIR String and a bare number an AIR int. It prints what
// each call returns and every status event.
package com.cylenor.standin;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.cylenor.ane.Cylenor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AirHost {
	private static final Pattern kArgument = Pattern.compile("\"([^\"]*)\"|'([^']*)'|(\\S+)");

	public static void main(String[] args) throws Exception {
		Cylenor extension = new Cylenor();
		extension.initialize();
		FREContext context = extension.createContext("");
		Map<String, FREFunction> functions = context.getFunctions();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			Matcher m = kArgument.matcher(line.trim());
			if (!m.find()) {
				continue;
			}
			String name = m.group(3);
			List<FREObject> arguments = new ArrayList<FREObject>();
			while (m.find()) {
				String text = m.group(1) != null ? m.group(1) : m.group(2);
				arguments.add(new FREObject(text != null ? text : Integer.valueOf(m.group(3))));
			}
			FREFunction function = functions.get(name);
			if (function == null) {
				System.out.println("no function " + name);
				continue;
			}
			System.out.println("-> " + function.call(context, arguments.toArray(new FREObject[0])));
		}
		extension.dispose();
		System.exit(0);
	}
}
