/*
 * Registry that JAXB uses to discover the bean classes of this package. It has one no-argument
 * create method per bean, plus a wrapper factory for a standalone TargetTable element. Each method
 * returns a fresh instance, with nothing shared or cached. Passing this class or its package to a
 * JAXBContext lets the context reach every listed type, so a new bean class needs its own create
 * method here.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.cfg.cfgBean;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _TargetTable_QNAME = new QName("http://www.vendor.example", "TargetTable");

    public ObjectFactory() {
    }

    public CommonSQL createCommonSQL() {
        return new CommonSQL();
    }

    public DelSQL createDelSQL() {
        return new DelSQL();
    }

    public CommonSQLS createCommonSQLS() {
        return new CommonSQLS();
    }

    public Rule createRule() {
        return new Rule();
    }

    public UpdateSQL createUpdateSQL() {
        return new UpdateSQL();
    }

    public Case createCase() {
        return new Case();
    }

    /**
     * Class here is this package's own type. A type declared in the same package shadows
     * java.lang.Class, which is only imported on demand.
     */
    public Class createClass() {
        return new Class();
    }

    public SwitchOver createSwitchOver() {
        return new SwitchOver();
    }

    public FieldConfigs createFieldConfigs() {
        return new FieldConfigs();
    }

    public InsSQL createInsSQL() {
        return new InsSQL();
    }

    public If createIf() {
        return new If();
    }

    public Pretreatments createPretreatments() {
        return new Pretreatments();
    }

    public SQLAppend createSQLAppend() {
        return new SQLAppend();
    }

    public Truncate createTruncate() {
        return new Truncate();
    }

    public Busness createBusness() {
        return new Busness();
    }

    public SelSQL createSelSQL() {
        return new SelSQL();
    }

    public SQLS createSQLS() {
        return new SQLS();
    }

    public Field createField() {
        return new Field();
    }

    public FieldConfig createFieldConfig() {
        return new FieldConfig();
    }

    public SelBody createSelBody() {
        return new SelBody();
    }

    public Condition createCondition() {
        return new Condition();
    }

    public Entitys createEntitys() {
        return new Entitys();
    }

    public Rules createRules() {
        return new Rules();
    }

    public Pretreatment createPretreatment() {
        return new Pretreatment();
    }

    public ExecuteFactor createExecuteFactor() {
        return new ExecuteFactor();
    }

    public Entity createEntity() {
        return new Entity();
    }

    /**
     * Declares TargetTable as a global element: the null scope passed below makes it top-level
     * rather than local to one class. The returned JAXBElement lets a bare String be marshalled as
     * that element.
     */
    @XmlElementDecl(namespace = "http://www.vendor.example", name = "TargetTable")
    public JAXBElement<String> createTargetTable(String value) {
        return new JAXBElement<String>(_TargetTable_QNAME, String.class, null, value);
    }

}
