/*
 * Holds the fields of a log upload request and renders them into one XML string through
 * getRequestXML. Defaults are action "upload", level "6", module MOBILE and empty content.
 */
package oracle.apps.fnd.mobile.common.beans;

public class RequestBean {
    private String action = "upload";
    private String logLevel = "6";
    private String module = "MOBILE";
    private String description = "Default Description";
    private String content = "";
    
    public void setAction(String action)
    {
        this.action = action;
    }

    public String getAction()
    {
        return action;
    }

    public void setLogLevel(String logLevel)
    {
        this.logLevel = logLevel;
    }

    public String getLogLevel()
    {
        return logLevel;
    }

    public void setModule(String module)
    {
        this.module = module;
    }

    public String getModule()
    {
        return module;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return description;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getContent()
    {
        return content;
    }
    
    public String getRequestXML() {
        String content = getContent();
        // Presized to the content length plus 1000 characters to hold the fixed tags and short
        // fields; content must not be null here.
        StringBuffer sb = new StringBuffer(content.length() + 1000);
        sb.append("<xml><action>");
        sb.append(getAction());
        sb.append("</action>");
        sb.append("<log_attachment><log_level>");
        sb.append(getLogLevel());
        sb.append("</log_level>");
        sb.append("<module>");
        sb.append(getModule());
        sb.append("</module>");
        sb.append("<encoding>base64</encoding>");
        sb.append("<description>");
        sb.append(getDescription());
        sb.append("</description>");
        sb.append("<file data=\"binary.base64\" content-type=\"application/octet-stream\" filename=\"application.log\">"); 
        sb.append(content);
        sb.append("</file></log_attachment></xml>");
        return sb.toString();
    }
    
}
