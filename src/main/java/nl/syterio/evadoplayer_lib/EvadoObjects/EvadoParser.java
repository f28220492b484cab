/*
 * Turns the player's XML into the static LayoutCollection and PageCollection lists, either from a
 * parsed DOM (Parse) or by cutting raw text into single Command and Page chunks (ParseXmlChunks),
 * expanding minimized tag and attribute names first. Both paths read a root hash of the form
 * layouts|pages, leave the lists alone when both stored hashes match, and otherwise clear and
 * refill both. The first createLayout command sets MainActivity's scale factors through
 * CompareResolution, and the first page's name sets MainActivity.defaultpath.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.util.Log;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import nl.syterio.evadoplayer_lib.MainActivity;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class EvadoParser {

	/**
	 * Parses the complete xml document
	 * 
	 * @param doc
	 *            Xml document to be parsed
	 **/
	public void Parse(Document doc)
	{
		System.err.println("Parsing start");
		// Stays false until the Commands branch below finishes, so a run that finds nothing to
		// update leaves it false.
		PageCollection.parsingDone = false;
		boolean updateLayouts = true;
		boolean updatePages = true;
		boolean isfirst = true;
		Node root = doc.getFirstChild();
		NamedNodeMap attr = root.getAttributes();

		String lhash = "", phash = "";
		// With any root attribute present, hash is read: hash="a1|b2" gives lhash a1 and phash b2,
		// hash="a1" gives a1 for both, and no attributes leaves both empty.
		if (attr.getLength() > 0) {
			// Get the 2 hashcodes:  layouts|pages
			String hash = attr.getNamedItem("hash").getTextContent();
			String[] codes = hash.split("\\|");
			lhash = codes[0];
			if(codes.length>1) phash = codes[1];
			else phash = codes[0];
		}
		Log.e("HashCodes" ,"parsed hashcodes : " + lhash + " & " +phash);
		
	
		// A run can only be skipped once pages are loaded; when both stored hashes match, neither
		// update flag stays set and nothing below runs.
		if (PageCollection.Pages.size() > 0) {
			if (LayoutCollection.hashcode == lhash)	{updateLayouts = false;} else {LayoutCollection.Layouts.clear();LayoutCollection.hashcode = lhash;}
			if (PageCollection.hashcode == phash) {updatePages = false;} else {PageCollection.Pages.clear(); PageCollection.hashcode = phash;}
			
		}

		// get all child nodes
		if (updateLayouts || updatePages) {
			// Both lists are cleared and both hashes stored even when only one hash changed, so
			// layouts and pages are always rebuilt together.
			LayoutCollection.Layouts.clear();
			PageCollection.Pages.clear();
			LayoutCollection layoutcol = new LayoutCollection();
			PageCollection pagecol = new PageCollection();
			LayoutCollection.hashcode = lhash;
			PageCollection.hashcode = phash;
			NodeList lstNodes = root.getChildNodes();
			for (int i = 0; i < lstNodes.getLength(); i++) {
				Node node = lstNodes.item(i);
				// Only the first Commands child is processed, because the method returns at the
				// end of this branch.
				if (node.getNodeName().compareTo("Commands") == 0) {
					NodeList lstCommands = node.getChildNodes();

					for (int j = 0; j < lstCommands.getLength(); j++) {
						Node cmd = lstCommands.item(j);
						if (cmd.getNodeName().compareTo("Command") == 0) {
							NamedNodeMap cmdattr = cmd.getAttributes();
							if (cmdattr.getNamedItem("Type").getNodeValue()
									.compareTo("createLayout") == 0) {

								// Only the first createLayout command decides the scale factors;
								// later layouts of other sizes leave them unchanged.
								if (isfirst) {
									CompareResolution(cmd);
									isfirst = false;
								}
								layoutcol.Add(cmd);

							} else if (cmdattr.getNamedItem("Type")
									.getNodeValue().compareTo("PlayList") == 0) {
								pagecol.Add(cmd);
							}

						}

					}
					System.err.println("Parsing done");
					PageCollection.parsingDone = true;
					if(PageCollection.Pages.size()>0)
					{
						// Example: a first page named menu/Page1 gives defaultpath menu,
						// Home-Page2 gives Home, and a name with neither / nor -Page is used
						// whole.
						String menupage = PageCollection.Pages.get(0).Name;
						// the first page's folder; a page outside any folder by its own name
						MainActivity.defaultpath = menupage.lastIndexOf("/") >= 0
								? menupage.substring(0, menupage.lastIndexOf("/")) : menupage.split("-Page")[0];
					}
					return;
				}
			}
		}
	}
	
	/**
	 * Sets both scale factors to window size over layout size and always turns needsScaling on; a
	 * 1920x1080 layout in a 1280x720 window gives 0.6667 for X and Y. A missing or non-integer
	 * Width or Height throws before any field is written and is swallowed, keeping earlier values.
	 */
	private static void CompareResolution(Node layoutxml) {
		try {

			NamedNodeMap lattr = layoutxml.getAttributes();

			float layoutWidth = Integer.parseInt(lattr.getNamedItem("Width")
					.getNodeValue());
			float layoutHeight = Integer.parseInt(lattr.getNamedItem("Height")
					.getNodeValue());
			float windowWidth = MainActivity.windowWidth;
			float windowHeight = MainActivity.windowHeight;

			MainActivity.needsScaling = true;
			MainActivity.scaleXMultiplier = windowWidth / layoutWidth;
			MainActivity.scaleYMultiplier = windowHeight / layoutHeight;
			System.err.println("Scaling enabled  :  X  = "
					+ MainActivity.scaleXMultiplier + " Y = "
					+ MainActivity.scaleYMultiplier);
			return;
			
		} catch (Exception e) {
		}
	}
	
	
	
	/**
	 * Parses only the Chunks (Pages, Layouts, commands), not the entire xml doc!
	 * 
	 * @param doc
	 *            Xml text to be parsed
	 **/
	public static void ParseXmlChunks(String doc)
	{
		
		// init is where the next search for a start tag begins; it moves to the end of each chunk.
		int init =0;
		boolean isfirst=true;
	
		LayoutCollection layoutCol;
		PageCollection pageCol;
		layoutCol = new LayoutCollection();
		pageCol = new PageCollection();
		PageCollection.parsingDone = false;
		boolean updateLayouts = true;
		boolean updatePages = true;
		
		String lhash = "", phash = "";

		// Find the HASH
		int h = doc.indexOf("hash=");
		// the '>' that ends the tag, whether or not the hash holds a '|'
		int end = doc.indexOf(">",h);
		// Example: in <Root hash="ab|cd">, h+6 skips past hash=" and end-1 drops the quote before
		// >, giving ab|cd; this needs the quote directly before the >.
		String hash = doc.substring(h+6,end-1);
		if(hash.length()>0)
		{
			String[] codes = hash.split("\\|");
			lhash = codes[0];
			if(codes.length>1) phash = codes[1];
			else phash = codes[0];
		}
		Log.e("ChunkParse" ," hashcodes : " + lhash + " - " +phash);
	
	
		// check to see if we need to update the layouts and pages
		if (PageCollection.Pages.size() > 0) {
			if (LayoutCollection.hashcode == lhash)	{updateLayouts = false;} 
			else {LayoutCollection.Layouts.clear();LayoutCollection.hashcode = lhash;}
			if (PageCollection.hashcode == phash) {updatePages = false;} 
			else {PageCollection.Pages.clear(); PageCollection.hashcode = phash;}
		}
		
		

		if (updateLayouts || updatePages) {
			LayoutCollection.hashcode = lhash;
			PageCollection.hashcode = phash;
			
			Log.e("ChunkParse" ,"parsing ... ");
			
			String commandstart = "<Command ";
			String commandend = "</Command>";

			String pagestart = "<Page ";
			String pageend = "</Page>";

			String typelayout = "Type=\"createLayout";
			String typepage = "Type=\"PlayList";
		
			// The skip values equal the closing tag lengths: </Command> has 10 characters and
			// </Page> 7, or </C> 4 and </PG> 5 when minimized. Each serves both as the offset past
			// a start tag when looking for the next one and as the length added to take in the
			// closing tag.
			int skipinit = 10;
			int skiprest = 7;
			if(MainActivity.minimizedXml)
			{
				commandstart = "<C ";
				commandend = "</C>";

				pagestart = "<PG ";
				pageend = "</PG>";

				typelayout = " T=\"createLayout";
				typepage = " T=\"PlayList";

				skipinit = 4;
				skiprest = 5;
			}
			
			
			int e=0,s=0;
			// Single Layouts and Page-Command
			for(int i =0;i<doc.length();i=e)
			{
				s=doc.indexOf(commandstart,init);
				// indexOf gives -1 once no command is left; a match at index 0 also ends the loop.
				if(s<=0) break;
				// A chunk runs from one Command start to the next, so it holds its own closing tag
				// and the whitespace after it; only the last command is cut at its closing tag
				// plus that tag's length.
				e=doc.indexOf(commandstart,s+skipinit);
				if(e<0)
				{
					e=doc.indexOf(commandend,s+skipinit);
					if(e<0) break;
					else e=e+skipinit;
				}
				String command = doc.substring(s,e);
				
				// Process -- get Layouts
				if(command.contains(typelayout))
				{
					// Runs for full-name XML too, where it changes almost nothing because each
					// rule needs the short name followed by a space, dot, > or =.
					command = ConvertMinimizedXml(command);
					
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					factory.setNamespaceAware(true);
					factory.setIgnoringElementContentWhitespace(false);
					try {
						DocumentBuilder db = factory.newDocumentBuilder();
						InputSource is = new InputSource();
						is.setCharacterStream(new StringReader(command));
						Document lxml = db.parse(is);
						// Each chunk is parsed as its own document, so its first child is the
						// Command element; a chunk that fails to parse is logged and skipped.
						Node layoutnode = lxml.getFirstChild();
						if(isfirst)
						{CompareResolution(layoutnode);isfirst=false;}

						layoutCol.Add(layoutnode);
					} catch (Exception ex) {
						Log.e("ChunkParse" ,"error parsing layout");
						Log.e("ChunkParse" ,"command : " + command);}
				}
				// Process -- get Pages
				else
				{
					if(command.contains(typepage))
					{
						// Pages are searched in the whole document from init (this command's
						// start, or 0 for the first command) until no page start is left, not only
						// inside this command; afterwards e lies past the last page, so the outer
						// search resumes there.
						for(int j=0;j<doc.length();j=e)
						{
							s=doc.indexOf(pagestart,init);
							if(s<=0) break;
							// As with commands, a page chunk runs to the next page start, and the
							// last one ends after </Page> plus 7 characters.
							e = doc.indexOf(pagestart,s+skiprest);
							if(e<0)
							{
								e = doc.indexOf(pageend,s+skiprest);
								if(e<0) break;
								else e=e+skiprest;
							}
							String pagecmd = doc.substring(s,e);
							String res = ConvertMinimizedXml(pagecmd);
							DocumentBuilderFactory factory2 = DocumentBuilderFactory.newInstance();
							factory2.setNamespaceAware(true);
							factory2.setIgnoringElementContentWhitespace(false);
							
							
							try {
								DocumentBuilder db = factory2.newDocumentBuilder();
								InputSource is = new InputSource();
								is.setCharacterStream(new StringReader(res));
								Document pXml = db.parse(is);
								Node pagenode = pXml.getFirstChild();
								pageCol.AddPage(pagenode);
								
							} catch (Exception ex) {
								Log.e("ChunkParse" ,"error parsing page");
								Log.e("ChunkParse" ,"command : " + res);}
							init=e;
						}
					}
				}
				// e is the next command's start, or after a PlayList the end of the last page, so
				// the next search continues from there.
				init=e;
			}
			Log.e("ChunkParse" ,"parsing done");
			Log.e("ChunkParse" ,"Total Layouts : " + LayoutCollection.Layouts.size() + "Total Pages : " + PageCollection.Pages.size());
			PageCollection.parsingDone = true;
			if(PageCollection.Pages.size()>0)
			{
				String menupage = PageCollection.Pages.get(0).Name;
				// the first page's folder; a page outside any folder by its own name
				MainActivity.defaultpath = menupage.lastIndexOf("/") >= 0
						? menupage.substring(0, menupage.lastIndexOf("/")) : menupage.split("-Page")[0];
			}
			return;
			
		}
		
	}

	/**
	 * Expands minimized XML by plain text replacement over the whole string, so the same patterns
	 * inside attribute values or text change too. Element rules need a space, dot or > after the
	 * short name, and attribute rules need a leading space and a trailing =, which keeps <LB apart
	 * from <L and BDT= apart from BD=. Example: <L N="x" W="800"> becomes <Layout Name="x"
	 * Width="800">.
	 */
	public static String ConvertMinimizedXml(String doc)
	{
		// Expand the minimized element and attribute names
		doc = doc.replace("<VD ", "<Video ").replace("<VD.", "<Video.").replace("</VD.", "</Video.").replace("</VD>", "</Video>");
		doc = doc.replace("<PN ", "<Panel ").replace("<PN.", "<Panel.").replace("</PN.", "</Panel.").replace("</PN>", "</Panel>");
		doc = doc.replace("<LV ", "<ListView ").replace("<LV.", "<ListView.").replace("</LV.", "</ListView.").replace("</LV>", "</ListView>");
		doc = doc.replace("<IPI ", "<ImagePlaylistItem ").replace("<IPI.", "<ImagePlaylistItem.").replace("</IPI.", "</ImagePlaylistItem.").replace("</IPI>", "</ImagePlaylistItem>");
		doc = doc.replace("<IPL ", "<ImagePlaylist ").replace("<IPL.", "<ImagePlaylist.").replace("</IPL.", "</ImagePlaylist.").replace("</IPL>", "</ImagePlaylist>");
		doc = doc.replace("<IM ", "<Image ").replace("<IM.", "<Image.").replace("</IM.", "</Image.").replace("</IM>", "</Image>");
		doc = doc.replace("<LB ", "<Label ").replace("<LB.", "<Label.").replace("</LB.", "</Label.").replace("</LB>", "</Label>");
		doc = doc.replace("<CV ", "<Canvas ").replace("<CV.", "<Canvas.").replace("</CV.", "</Canvas.").replace("</CV>", "</Canvas>");

		doc = doc.replace("<PG ", "<Page ").replace("</PG>", "</Page>");
		doc = doc.replace("<Z ", "<Zone ").replace("</Z>", "</Zone>");
		doc = doc.replace("<M ", "<MultiZone ").replace("</M>", "</MultiZone>");
		doc = doc.replace("<L ", "<Layout ").replace("<L.", "<Layout.").replace("</L.", "</Layout.").replace("</L>", "</Layout>");
		doc = doc.replace("<C ", "<Command ").replace("</C>", "</Command>");

		doc = doc.replace(" TN=", " TransitionName=")
		.replace(" File=", " FileName=")
		.replace(" LY=", " Layer=")
		.replace(" N=", " Name=");
		
		doc = doc.replace(" X=", " Left=")
		.replace(" Y=", " Top=")
		.replace(" W=", " Width=")
		.replace(" H=", " Height=");
		
		doc = doc.replace(" BDT=", " BorderThickness=")
		.replace(" BD=", " Border=")
		.replace(" BG=", " Background=")
		.replace(" L=", "  Locked=")
		.replace(" CB=", " ClipToBounds=");
		
		doc = doc.replace(" D=", " Duration=")
		.replace(" HA=", " HorizontalAlignment=")
		.replace(" VA=", " VerticalAlignment=")
		.replace(" FF=", " FontFamily=")
		.replace(" FS=", " FontSize=")
		.replace(" TC=", " TextColor=")
		.replace(" AS=", " AutoStart=")
		.replace(" O=", " Opacity=");
		
		// Quoted values such as "sp" are rewritten wherever they appear, not only inside a Type
		// attribute.
		doc = doc.replace("\"sp\"", "\"setproperty\"")
		.replace(" LA=", " Layout=")
		.replace(" E=", " Element=")
		.replace(" P=", " Property=")
		.replace(" V=", " Value=");
		
		doc = doc.replace(" AR=", " KeepAspectRatio=")
		.replace(" Z=", " ZoomIn=")
		.replace(" T=", " Type=")
		.replace(" BDR=", " BorderRadius=")
		.replace(" TR=", " Transition=");
		
		doc = doc.replace("\"sl\"", "\"showlayout\"")
		.replace("\"sn\"", "\"setnavigation\"");
	
		return doc;
		
	}
			
}
