/*
 * Serves deployment admin requests through a small annotation-driven dispatcher. At init it scans
 * class files under SCAN_PACKAGE, creates @Controller and @Service classes into beanMap, fills
 * @Qualifier fields from that map, and then maps each @RequestMapping method to a normalized URL
 * in handlerMap and controllerMap. The order matters because injection and mapping both read
 * beanMap. For each GET or POST it removes the context path plus CONTEXT_TAIL from the URI, finds
 * the controller and method, builds arguments from the request, invokes the method and writes a
 * JSON result. The controller and method for the current request pass from doDispatch to
 * handleResult through two ThreadLocals.
 */
package com.brabelor.uco.deployment.servlet;

import com.alibaba.fastjson.JSON;
import com.brabelor.fast.web.framework.annotation.Controller;
import com.brabelor.fast.web.framework.annotation.GenericParameterType;
import com.brabelor.fast.web.framework.annotation.Qualifier;
import com.brabelor.fast.web.framework.annotation.RequestAttribute;
import com.brabelor.fast.web.framework.annotation.RequestBody;
import com.brabelor.fast.web.framework.annotation.RequestMapping;
import com.brabelor.fast.web.framework.annotation.RequestParam;
import com.brabelor.fast.web.framework.annotation.ResponseBody;
import com.brabelor.fast.web.framework.annotation.Service;
import com.brabelor.fast.web.framework.annotation.Singleton;
import com.brabelor.uco.deployment.servlet.pojo.ResultDto;
import com.brabelor.uco.deployment.util.PrintUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.eclipse.core.runtime.FileLocator;

/**
 * <p/>
 * 管理的控制类
 *
 *
 */
public class DeployClientDispatchServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    //保存所有类名的集合
    private List<String> beanNameList = new ArrayList<String>();

    //保存URI与controller对象的映射,
    // key为"/test/request",value为对应的controller实例
    private Map<String, Object> controllerMap = new HashMap<String, Object>();
    //用来存储IOC容器的Map
    private Map<String, Object> beanMap = new HashMap<String, Object>();
    //保存URI与Method的映射
    //URI为"/test/request",method对应的是com.yss.webplus.leapweb.controller.TestInterface1的方法request()
    private Map<String, Method> handlerMap = new HashMap<String, Method>();

    private static final String JSON_CONTENT_TYPE = "application/json";
    private static final String PARAMETER_KEY = "parameter";

    /**
     * These hold the controller instance and Method chosen for the current request. doDispatch
     * sets them before resolving arguments and clears them in its finally block, and handleResult
     * reads them, so handleResult works only when it is called inside doDispatch.
     */
    private ThreadLocal<Object> invokeObject = new ThreadLocal<Object>();
    private ThreadLocal<Method> invokeMethod = new ThreadLocal<Method>();

    public static final String CTX_PATH = "ctx";
    public static final String RESOURCE_PATH = "resourcePath";
    public static final String BUNDLE_PATH = "bundlePath";

    protected static String WEBPLUS_VERSION = "1.0.0";

    protected static String WEBPLUS_PAGE_AUTHOR = "http://www.deploy-vendor.example";

    protected static String WEBPLUS_PAGE_TITLE = "应用部署系统";

    /**
     * Added to the servlet context path and removed from the request URI in doDispatch, so the
     * mapped URLs are relative to this tail.
     */
    protected static String CONTEXT_TAIL = "/webplus/admin/deploy";

    /**
     * Root package whose directory tree scanPackage walks at init; only classes found under it can
     * become beans or controllers.
     */
    protected static String SCAN_PACKAGE = "com.brabelor.uco.deployment.controller";

    /**
     * Used by outJson for every JSON reply, including the error replies built in doPost.
     */
    public static final String TEXT_JSON_CONTENT_TYPE = "text/json;charset=UTF-8";// HTTP POST/GET请求的编码格式

    public static final String UTF_8 = "UTF-8";// HTTP POST/GET请求的编码格式

    @Override
    public void init(ServletConfig config) throws ServletException {
        super.init(config);

        //1.初始化所有相关类,扫描用户设定的包下面所有的类
        scanPackage(SCAN_PACKAGE);

        //2.拿到扫描到的类,通过反射机制,实例化,并且放到ioc容器中(k-v beanName-bean) Controller的beanName默认是类名小写
        try {
            reflectBeansInstall();

            //3.注入IoC
            doIOC();

            //4.初始化HadnleMapping(将Url和method对应上)
            initHandleMapping();
        } catch (Exception e) {
            // Exceptions other than ServletException are only logged, so the servlet still starts,
            // possibly with empty or partial maps; doDispatch then returns without writing
            // anything when handlerMap is empty.
            PrintUtil.printErrorMsg(e);
            if (e instanceof ServletException) {
                throw (ServletException) e;
            }
        }
    }

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        try {
            //开始匹配到对应的方法
            doDispatch(req, resp);

        } catch (Exception e) {//如果抛出了异常,返回异常信息
            // Any failure during dispatch becomes a ResultDto with success false, including a
            // controller exception wrapped by Method.invoke. An InvocationTargetException usually
            // carries no message of its own, so it falls into the null-message case below.
            ResultDto result = new ResultDto();
            result.setSuccess(false);
            String message = e.getMessage();
            if (message == null) {
                message = "空指针异常！";
            }
            result.setMessage(message);
            result.setDetailMesssage(e);
            //返回给前台
            outJson(resp, JSON.toJSONString(result));
            PrintUtil.printErrorMsg(e);
        }
    }

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        // GET follows the whole POST path, including the handling that turns errors into JSON.
        doPost(req, resp);
    }

    /**
     * 将package下的所有类名,保存到容器中
     *
     * @param basePackName 需要扫描的包
     */
    private void scanPackage(String basePackName) {
        //将包名转换成路径
        URL url = this.getClass().getClassLoader().getResource("/" + basePackName.replace(".", "/"));
        // FileLocator turns the class loader URL, which may be an OSGi bundle URL, into a file:
        // URL so the package can be listed as a directory. If this fails, the error is only logged
        // and the unconverted URL is used.
        try {
            //将拿到的url转换成file,这一步目的是兼容osgi环境
            url = FileLocator.toFileURL(url);
        } catch (IOException e) {
            PrintUtil.printErrorMsg(e);
        }

        File dir = new File(url.getFile());
        File[] files = dir.listFiles();

        //遍历所有的文件和目录
        for (File file : files) {
            if (file.isDirectory()) {//如果是目录,就继续找这目录下的下一层文件或目录
                // Subdirectories are scanned recursively with the dotted package extended; for
                // example, directory "sub" under the base gives package
                // com.brabelor.uco.deployment.controller.sub.
                scanPackage(basePackName + "." + file.getName());
            } else {
                if (file.getName().endsWith(".class")) {//如果是一个类文件
                    // Removing the .class suffix gives a binary class name, e.g. Foo.class in that
                    // package becomes com.brabelor.uco.deployment.controller.sub.Foo, and a nested
                    // class appears as Outer$Inner.
                    beanNameList.add(basePackName + "." + file.getName().replace(".class", ""));
                }
            }
        }
    }

    /**
     * 获取所有加了注解的Contorller和Service并进行初始化
     */
    private void reflectBeansInstall() throws Exception {
        // With no scanned class names, beanMap stays empty, and so do the later injection and
        // mapping steps.
        if (beanNameList.isEmpty()) {
            return;
        }
        ClassLoader classLoader = this.getClass().getClassLoader();

        //遍历保存类名信息的集合
        for (String className : beanNameList) {
            // Every scanned class is loaded, but only classes carrying @Controller or @Service
            // become beans. Each is created once through its no-arg constructor, and that instance
            // is shared by all requests unless @Singleton says otherwise.
            Class<?> clazz = classLoader.loadClass(className);//将类写入JVM并且创建类对象
            if (clazz.isAnnotationPresent(Controller.class)) {//如果是Contorller注解

                Object instance = clazz.newInstance();
                Controller controllerAnno = clazz.getAnnotation(Controller.class);
                String value = controllerAnno.value();

                if ("".equalsIgnoreCase(value)) {//默认Bean名称是类名的小写
                    // For example, class DeployController with an empty value is stored under
                    // "deploycontroller". A later bean with the same key replaces the earlier one.
                    value = clazz.getSimpleName().toLowerCase();
                }

                //注入到beanMap(IOC容器)中
                beanMap.put(value, instance);
            } else if (clazz.isAnnotationPresent(Service.class)) {//如果是Service注解

                Object instance = clazz.newInstance();
                Service service = clazz.getAnnotation(Service.class);
                String value = service.value();


                if ("".equalsIgnoreCase(value)) {//默认Bean名称是类的全程
                    // Services default to the fully qualified class name, which is the key doIOC
                    // builds from a field's declared type when @Qualifier has no value.
                    value = clazz.getName();
                }

                beanMap.put(value, instance);
            }
        }
    }

    private void initHandleMapping() throws Exception {

        //遍历容器中的bean,建立url与方法的映射
        for (Object object : beanMap.values()) {
            Class<?> clazz = object.getClass();
            if (clazz.isAnnotationPresent(Controller.class)) {//找到controller注解
                // The class prefix comes from a class-level @RequestMapping when there is one,
                // otherwise from the @Controller value, which may be empty.
                String classURI = "";
                if (clazz.isAnnotationPresent(RequestMapping.class)) {
                    classURI = clazz.getAnnotation(RequestMapping.class).value();
                } else {
                    classURI = clazz.getAnnotation(Controller.class).value();
                }

                //获取class下所有的方法
                Method[] methods = clazz.getMethods();
                // getMethods returns only public methods, inherited ones included, so non-public
                // handler methods are never mapped.
                for (Method method : methods) {
                    if (method.isAnnotationPresent(RequestMapping.class)) {//找出加了requestMapping注解的方法
                        //获取这个requestMapping注解的url
                        String methodURI = method.getAnnotation(RequestMapping.class).value();

                        //将url拼装起来,并校验合法性
                        String url = ("/" + classURI + "/" + methodURI).replaceAll("/+", "/").replaceAll("/$", "");
                        // The joined path is normalized by collapsing runs of slashes and dropping
                        // one trailing slash: classURI "bundle" and methodURI "/list/" give
                        // "/bundle//list/", then "/bundle/list/", then "/bundle/list". A later
                        // mapping for the same URL replaces the earlier one.
                        handlerMap.put(url, method);
                        controllerMap.put(url, object);
                    }
                }
                // The bare class prefix is also registered, without normalization. A request whose
                // normalized path equals it finds a controller but no method, and the second check
                // in doDispatch answers it with 404.
                controllerMap.put(classURI, object);
            }

        }
    }

    private void doIOC() throws Exception {

        //遍历所有加了注解的容器,进行依赖注入
        for (Object object : beanMap.values()) {

            // getDeclaredFields covers only fields declared on the bean's own class, so @Qualifier
            // fields inherited from a superclass are not injected.
            Field[] fields = object.getClass().getDeclaredFields();
            for (Field field : fields) {

                if (field.isAnnotationPresent(Qualifier.class)) {//找出加了注解的字段
                    field.setAccessible(true);//允许访问private的字段

                    Qualifier qualifier = field.getAnnotation(Qualifier.class);
                    String value = qualifier.value();

                    // Without a value, the key is the field's declared type name. It matches only
                    // a @Service registered without a value whose own class is exactly that type.
                    if ("".equalsIgnoreCase(value)) {//默认Bean名称是类的全程
                        value = field.getType().getName();
                    }

                    Object iocObj = beanMap.get(value);
                    // A missing bean is only logged, and the field keeps its current value, so the
                    // problem shows up later when the handler uses it.
                    if (iocObj == null) {//找不到对应的注入信息
                        PrintUtil.printMsg("未找到要注入的信息：" + value);
                    } else {
                        try {
                            field.set(object, iocObj);
                        } catch (Exception e) {
                            PrintUtil.printErrorMsg(e);
                        }
                    }
                }

            }

        }

    }

    /**
     * 开始匹配到对应的方法
     *
     * @param req
     * @param resp
     * @throws Exception
     */
    private void doDispatch(HttpServletRequest req, HttpServletResponse resp) throws Exception {
        try {
            // Encodings are set before any parameter or body is read, because the request encoding
            // affects only reads done after it is set.
            req.setCharacterEncoding(UTF_8);
            resp.setCharacterEncoding(UTF_8);

            //假如没有一个url,直接返回
            if (handlerMap.isEmpty()) {
                // With no mappings, nothing is written and no status is set.
                return;
            }

            //假如调用的路径里面根本就没有这个handle,返回404
            String uri = req.getRequestURI();
            String contextPath = req.getContextPath()+CONTEXT_TAIL;
            // Example: context path "/app" and URI "/app/webplus/admin/deploy/bundle/list/" give
            // the prefix "/app/webplus/admin/deploy". Removing it leaves "/bundle/list/", then
            // "/bundle/list", the same normalized form used as keys in initHandleMapping.
            String url = uri.replace(contextPath, "").replaceAll("/+", "/").replaceAll("/$", "");
            Object controlObject = controllerMap.get(url);
            if (controlObject == null) {
                resp.setStatus(404);

                return;
            }

            // controllerMap also holds bare class prefixes, so finding a controller does not
            // guarantee a handler method.
            Method handleMethod = handlerMap.get(url);
            if (handleMethod == null) {
                PrintUtil.printMsg("未找到" + url);
                resp.setStatus(404);
                return;
            }

            //如果单例注解的值为false,则本次请求使用一个新创建的对象
            if (controlObject.getClass().isAnnotationPresent(Singleton.class)) {
                Singleton singletonAnno = controlObject.getClass().getAnnotation(Singleton.class);
                // @Singleton(false) gives each request a new instance built with the no-arg
                // constructor. Only its @Qualifier fields are copied from the registered bean; any
                // other state starts at its construction defaults.
                if (!singletonAnno.value()) {
                    //创建一个新的对象
                    Object freshObject = controlObject.getClass().newInstance();
                    copyInjectedFields(controlObject, freshObject);
                    controlObject = freshObject;
                }
            }

            //将这次要使用到的method,放到ThreadLocal,便于在工作流程中的任何地方随时用到handleMethod
            invokeMethod.set(handleMethod);
            //将这次要使用到的controlObject,放到ThreadLocal,便于在工作流程中的任何地方随时用到controlObject
            invokeObject.set(controlObject);

            //开始处理参数
            Object[] paramValues = resolveParamValue(handleMethod, req, resp);

            //这里是最重要的步骤！ 进行调用！！！！！ 开始进行访问了
            Object object = handleMethod.invoke(controlObject, paramValues);

            //最后一步,处理返回结果
            handleResult(object, req, resp);
        } finally {
            // Cleared in finally because container threads are reused; otherwise the controller
            // and method of this request would stay reachable from the next request on the same
            // thread.
            invokeMethod.set(null);
            invokeObject.set(null);
        }
    }

    private void copyInjectedFields(Object source, Object target) throws Exception {
        for (Field field : source.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(Qualifier.class)) {
                field.setAccessible(true);
                field.set(target, field.get(source));
            }
        }
    }

    protected void handleResult(Object object, HttpServletRequest req, HttpServletResponse resp) throws IOException {
        PrintWriter pw = null;
        try {
            pw = resp.getWriter();

            boolean bound2Res = false;

            //直接返回出去
            Class<?> retType = invokeMethod.get().getReturnType();

            //类和方法只要有一个带有绑定到返回流信息,那么结果就返回到response流上,而不是当成一个视图经行渲染
            if (invokeObject.get().getClass().isAnnotationPresent(ResponseBody.class) && retType != null) {
                bound2Res = true;
            }

            if (invokeMethod.get().isAnnotationPresent(ResponseBody.class) && retType != null) {
                bound2Res = true;
            }

            //需要直接渲染出去的东西
            if (bound2Res) {
                //如果结果是字符串,那么就当成JSON数据直接返回
                if (object != null && object.getClass() == String.class) {
                    outJson(resp, (String) object);
                } else {
                    //否则尝试把结果转为JSON数据进行返回
                    outJson(resp, JSON.toJSONString(object));
                }
            }
        } finally {
            // The writer is closed even when nothing was written, which ends the response body.
            IOUtils.closeQuietly(pw);
        }
    }

    /**
     * 返回JSON信息给客户端
     *
     * @param response
     * @param json
     */
    public static void outJson(HttpServletResponse response, String json) {
        // Sets a text/json UTF-8 content type, writes the string and always closes the writer, so
        // nothing more can be written to this response. If writing fails, the exception message is
        // printed to the same writer, if one was obtained.
        PrintWriter writer = null;
        try {
            response.setContentType(TEXT_JSON_CONTENT_TYPE);
            response.setCharacterEncoding(UTF_8);
            writer = response.getWriter();
            writer.write(json);
            writer.flush();
        } catch (Exception e) {
            if (writer != null) {
                writer.println(e.getMessage());
            }
            return;
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    private String getBody(HttpServletRequest req) throws Exception {
        // Reads the whole body as lines in the request's character encoding (UTF-8 once doDispatch
        // has set it) and joins them again with "\n". CRLF endings therefore become LF, and a
        // final line break is dropped.
        List<String> list = IOUtils.readLines(req.getInputStream(), req.getCharacterEncoding());
        return join(list, "\n");
    }

    private String join(Collection<String> list, String separator) throws Exception {
        // Adds the separator after every element and then cuts one separator off the end:
        // ["a","b"] with "\n" builds "a\nb\n" and returns "a\nb". A null or empty list returns "".
        String str = "";
        StringBuffer buf = new StringBuffer();
        try {
            if (list != null && list.size() > 0) {
                for (String s : list) {
                    buf.append(s).append(separator);
                }
            }
            if (buf.length() >= separator.length()) {
                str = buf.substring(0, buf.length() - separator.length());
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            buf.delete(0, buf.length());
            buf = null;
        }
        return str;
    }

    /**
     * Builds one argument per handler parameter, in declaration order. Servlet request and
     * response types get the live objects. Other parameters get a string taken from the request
     * according to their annotations, which is then converted to the parameter type. A parameter
     * with no usable source stays null, and Method.invoke then throws if that parameter is a
     * primitive.
     */
    private Object[] resolveParamValue(Method handleMethod, HttpServletRequest req, HttpServletResponse resp) throws Exception {
        String contentType = req.getContentType();

        Class<?>[] methodParams = handleMethod.getParameterTypes();
        //这里的长度,重复的参数也是要占位串

        Object[] paramValues = new Object[methodParams.length];


        Annotation[][] methodAnnos = handleMethod.getParameterAnnotations();

        /*下面这个循环是核心的处理参数*/
        String body = null;
        for (int i = 0; i < methodParams.length; i++) {
            Class<?> paraClazz = methodParams[i];//拿到参数的类

            // isAssignableFrom matches subtypes, so HttpServletRequest and HttpServletResponse
            // parameters are filled here without any annotation.
            if (ServletRequest.class.isAssignableFrom(paraClazz)) {//如果是HttpServletRequest直接设置
                paramValues[i] = req;
            } else if (ServletResponse.class.isAssignableFrom(paraClazz)) {
                paramValues[i] = resp;
            } else {
                //拿到参数的注解的值,例如
                //public String query(@RequestParam("name") String name){}
                //通过下面这个可以得到@RequestParam("name")这个注解
                Annotation[] methodAnno = handleMethod.getParameterAnnotations()[i];

                String bindingValue = methodParams[i].getName();
                String paramValue = null;

                if (methodAnnos[i] != null && methodAnnos[i].length > 0) {
                    Annotation[] annos = methodAnnos[i];

                    // Annotations are checked in the order they are declared. RequestParam and
                    // RequestBody end the scan, but RequestAttribute does not, so a later
                    // RequestParam or RequestBody on the same parameter replaces its value.
                    for (Annotation anno : annos) {
                        //RequestParam优先级比RequestAttribute高,直接找到就break,不找其他了
                        if (anno.annotationType() == RequestParam.class) {
                            bindingValue = RequestParam.class.cast(anno).value();
                            //然后通过这个注解的名称,在request中找到实际传入的参数的名称
                            paramValue = req.getParameter(bindingValue);

                            break;
                        } else if (anno.annotationType() == RequestBody.class) {
                            // The body stream can be read only once, so it is cached in body and
                            // shared by every @RequestBody parameter in this call.
                            if (body == null) {
                                body = this.getBody(req);
                            }

                            // Only the media type before ';' is compared, so "application/json;
                            // charset=UTF-8" qualifies. Any other content type is logged and
                            // leaves the value null.
                            if (contentType != null && JSON_CONTENT_TYPE.equalsIgnoreCase(contentType.split(";")[0].trim())) {
                                paramValue = body;

                                break;
                            } else {
                                PrintUtil.printMsg("请求不是application/json");
                                break;
                            }
                        } else if (anno.annotationType() == RequestAttribute.class) {
                            // Collects every request parameter into a map and serializes it as a
                            // JSON object, keeping the first value of a parameter that has
                            // several. For example, ?a=1&b=x gives {"a":"1","b":"x"}, which is
                            // converted to the parameter's type below.
                            Map<String, String> map = new HashMap<String, String>();
                            Enumeration<String> enums = req.getParameterNames();

                            while (enums.hasMoreElements()) {
                                String key = enums.nextElement();
                                map.put(key, req.getParameter(key));
                            }

                            paramValue = JSON.toJSONString(map);
                        }
                    }
                }

                // String and the Integer, Float and Double wrappers are converted directly, and a
                // malformed number throws NumberFormatException, which doPost reports as an error
                // result. Every other type, including primitives such as int, is parsed as JSON.
                if (paramValue != null) {
                    if (String.class.isAssignableFrom(paraClazz)) {
                        paramValues[i] = paramValue;
                    } else if (Integer.class.isAssignableFrom(paraClazz)) {
                        //String转为int
                        paramValues[i] = Integer.parseInt(paramValue);
                    } else if (Float.class.isAssignableFrom(paraClazz)) {
                        //String转为float
                        paramValues[i] = Float.parseFloat(paramValue);
                    } else if (Double.class.isAssignableFrom(paraClazz)) {
                        //String转为double
                        paramValues[i] = Double.parseDouble(paramValue);
                    } else {
                        //JSON字符串转为对象
                        if (paraClazz.isAssignableFrom(List.class)) {
                            // isAssignableFrom(List.class) is true for List and also for its
                            // supertypes such as Collection or Object, so parameters of those
                            // types are parsed as JSON arrays too.
                            Class<?> genericParameterType = null;

                            Annotation[] annos = methodAnnos[i];
                            for (Annotation anno : annos) {
                                if (anno.annotationType() == GenericParameterType.class) {
                                    genericParameterType = GenericParameterType.class.cast(anno).value();

                                    break;
                                }
                            }

                            PrintUtil.printMsg(paramValue);

                            // The element type comes from @GenericParameterType; without that
                            // annotation, the parameter class itself is used as the element type.
                            if (genericParameterType != null) {
                                paramValues[i] = JSON.parseArray(paramValue, genericParameterType);
                            } else {
                                paramValues[i] = JSON.parseArray(paramValue, paraClazz);
                            }
                        } else {
                            // fastjson maps the JSON text onto the parameter class.
                            paramValues[i] = JSON.parseObject(paramValue, paraClazz);
                        }

                    }
                }
            }
        }

        return paramValues;
    }
}
