package oracle.apps.fnd.mobile.common.utils;

import java.io.IOException;

import oracle.adfmf.framework.exception.AdfException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Contains common xml parsing methods
 */
public class ParserUtil {

    /**
     * This method will help to read element value. For eg: Consider below xml format 
     * <ElementName>
     * <ChildName>ABC</ChildName>  
     * </ElementName> 
     * In case above string is passed to this method and XMLPullParser is expected to read the reference of "ChildName" tag
     * Then it would return the value "ABC"
     * In other scenarios, like below
     * <ElementName>
     *      <ChildName>ABC</ChildName>
     * </ElementName>
     * In case above string is passed to this method and XMLPullParser is expected to read the reference of "ElementName" tag
     * Then it would return the null object. Please use findElement etc in this scenario to position on the Element
     * @param parser
     */
    public static String readElementValue(XmlPullParser parser) throws XmlPullParserException, IOException {

        // Returns null and leaves the parser unmoved unless it is positioned on a START_TAG. The
        // start tag is consumed, and following text is consumed too. An element with no text goes
        // straight to END_TAG, and this returns null.
        String value = null;
        int event = -1;
        if (parser.getEventType() == XmlPullParser.START_TAG) {
            event = XmlPullParser.START_TAG;
            parser.next();
        }
        // The event guard means text is read only right after this call consumed a start tag. A
        // parser already sitting on TEXT gets null and is not moved.
        if (parser.getEventType() == XmlPullParser.TEXT && event == XmlPullParser.START_TAG) {
            value = parser.getText();
            parser.next();
        }
        return value;
    }

    /**
     * This method will help to read the attribute value
     * For eg: Consider below xml format
     *  <ElementName  AttributeName="abc"> 
     *  In case above string is passed to this method and XMLPullParser is expected to read the reference of "ElementName" tag
     *  Then it would return the value "abc"
     *  
     *  Please use findElement etc methods to position the xmlparser
     *  to the element where you would like to extract the attribute from
     * @param parser
     * @param attributeName
     */
    public static String readAttributeValue(XmlPullParser parser, String attributeName) {
        // A null namespace means the attribute is matched by name in any namespace. Returns null
        // when the attribute is absent.
        return parser.getAttributeValue(null, attributeName);
    }


    /**
     * This method will help to find a specified tag
     * @param parser
     * @param tagname
     * @return    returns true in case element is found, false otherwise
     */
    public static boolean findElement(XmlPullParser parser, String tagname) throws XmlPullParserException, IOException {

        // Matches on local name, so "ns:Tag" matches "Tag". Returns while still on the matching
        // start tag, including the current one. A second call without next() finds the same
        // element again. When it returns false, the parser is at END_DOCUMENT.
        while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            if (XmlPullParser.START_TAG == parser.getEventType()) {
                String name = removePrefix(parser.getName());
                if (tagname.equals(name)) {
                    return true;
                }
            }

            parser.next();
        }

        return false;
    }


    /**
     * This method will help to go to a specified tag
     * @param parser
     * @param tagname
     * @return    returns true in case element is found, false otherwise
     */
    public static boolean gotoElement(XmlPullParser parser, String tagname) throws XmlPullParserException, IOException {

        // Same behaviour as findElement: stops on the matching start tag, or reaches END_DOCUMENT
        // and returns false.
        while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            if (XmlPullParser.START_TAG == parser.getEventType()) {
                String name = removePrefix(parser.getName());
                if (tagname.equals(name)) {
                    return true;
                }
            }

            parser.next();
        }

        return false;
    }

    /**
     * This will go to next XML element  
     */

    public static void gotoNextElement(XmlPullParser parser) throws XmlPullParserException, IOException {


        // Stays put if already on a start tag. Otherwise it stops at the next start tag or at the
        // end of the document.
        while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            if (XmlPullParser.START_TAG == parser.getEventType()) {
                return;
            }

            parser.next();
        }

    }

    /**
     * This will go to the tagname passed to this method
     * @param pullParser
     * @param tagName
     */
    public static void goToTag(XmlPullParser pullParser, String tagName) throws XmlPullParserException {

        // Start and end tags both match, because getName is non-null for both. nextTag skips
        // whitespace but throws XmlPullParserException on any other text.
        while (pullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
            if (pullParser.getName() != null) {
                String name = removePrefix(pullParser.getName());
                if (tagName.equals(name)) {
                    return;
                }
            }
            try {
                pullParser.nextTag();
            } catch (IOException e) {
                // IOException is rethrown as AdfException, so callers see only the
                // XmlPullParserException in the signature.
                e.printStackTrace();
                throw new AdfException(e.getMessage(), "ERROR");
            }
        }
    }

    /**
     * Checks if a given element contains a child element
     * @param pullParser
     * @param parent
     * @param child
     * @return true if child element exists in given parent else false */
    public static boolean containsChild(XmlPullParser pullParser, String parent, String child) throws XmlPullParserException,
                                                                                                      IOException {

        // Only the first element after the parent's start tag is examined. For <P><A/><C/></P>
        // with child C, the result is false because A comes first. The parser is left on the tag
        // that decided the result.
        while (pullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
            if (pullParser.getEventType() == XmlPullParser.END_TAG) {
                String name = removePrefix(pullParser.getName());
                if (name.equals(parent)) {
                    return false;
                }
                pullParser.next();
            } else if (pullParser.getEventType() == XmlPullParser.START_TAG) {
                String name = removePrefix(pullParser.getName());
                if (name.equals(child)) {
                    return true;
                } else if (name.equals(parent)) {
                    pullParser.next();
                } else {
                    return false;
                }
            } else {
                pullParser.next();
            }
        }
        return false;
    }

    /**
     * Removes prefix for a tag
     * @param name
     * @return
     */
    public static String removePrefix(String name) {
        if (name == null) {
            return null;
        }
        // Drops everything up to the first colon, e.g. "ns:Tag" gives "Tag". With no colon,
        // indexOf returns -1 and the whole name is kept.
        String localname = name.substring(name.indexOf(":") + 1);
        return localname;
    }

}
