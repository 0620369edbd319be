package WelmeTec;

import org.json.JSONObject;

// Reads a JSON:API reply's data.id and data.attributes into the request's response values.
public class WebResponseHandler
{
	public void handle(String reply, Request oRequest)
	{
		JSONObject oData = new JSONObject(reply).optJSONObject("data");
		if (oData == null)
			return;
		ParameterValues oValues = oRequest.getResponseValues();
		oValues.setValue("id", oData.optString("id", null));
		JSONObject oAttributes = oData.optJSONObject("attributes");
		if (oAttributes != null)
			for (String name : oAttributes.keySet())
				oValues.setValue(name, String.valueOf(oAttributes.get(name)));
	}
}
