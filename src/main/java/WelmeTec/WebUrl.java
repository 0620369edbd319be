package WelmeTec;

// An absolute URL and the connection whose settings send it.
public record WebUrl(HttpConnection connection, String url)
{
}
