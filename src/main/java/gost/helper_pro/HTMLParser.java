/*
 * Downloads a web page over HTTP once, in the constructor, parses it with Jsoup as windows-1251
 * text and then answers CSS selector queries against that parsed document. If the URL is malformed
 * or reading fails, the stack trace is printed and the document stays null, so callers check
 * getDoc() before calling getElements.
 */
package gost.helper_pro;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class HTMLParser {

	private Document doc;
	private Elements links;
	private URL url;
	private HttpURLConnection httpURLConnection;
	
	public HTMLParser(String stURL){
			try {
				this.url = new URL(stURL);
				this.httpURLConnection=(HttpURLConnection) url.openConnection();
				this.doc = Jsoup.parse(new BufferedInputStream(httpURLConnection.getInputStream()),"windows-1251","");
				}  catch (MalformedURLException e) {e.printStackTrace();
				return;
			} 
			catch (IOException e) {e.printStackTrace();
				return;
			} finally{
				if (httpURLConnection != null)
					httpURLConnection.disconnect();
			}
				
	}
	
	public Elements getElements(String CSSSelector){
		links = doc.select(CSSSelector);
		return links;
	}

	public Document getDoc() {
		return doc;
	}

	public void setDoc(Document doc) {
		this.doc = doc;
	}
	
	
}
